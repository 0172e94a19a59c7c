/*
 * Looks up resource ids by name at runtime within the application's own package, so callers need
 * no compile-time R references. Each typed helper passes a fixed resource type to
 * getResIdentifier.
 */
package com.alvilor.community.utils;

import com.alvilor.community.application.PYJApplication;

public class PackageNameChange {

    /**
     * Android's getIdentifier returns 0 when no resource matches both the name and the type, so
     * callers should check for 0.
     */
    public static int getResIdentifier(String name,String type) {
        return PYJApplication.getInstance().getApplicationContext().getResources().getIdentifier(
                name,
                type,
                PYJApplication.getInstance().getApplicationContext().getPackageName());
    }

    public static int getId(String name){
        return getResIdentifier(name,"id");
    }

    public static int getString(String name){
        return getResIdentifier(name,"string");
    }

    public static int getDrawable(String name){
        return getResIdentifier(name,"drawable");
    }

    public static int getLayout(String name){
        return getResIdentifier(name,"layout");
    }

    public static int getAnim(String name){
        return getResIdentifier(name,"anim");
    }

    public static int getBool(String name){
        return getResIdentifier(name,"bool");
    }
}
