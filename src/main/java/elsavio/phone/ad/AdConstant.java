/*
 * Integer codes for each ad kind, passed as the type argument to ThirdAdUtil.loadAdCallback; all
 * seven values are distinct.
 */
package elsavio.phone.ad;

public class AdConstant {
    public static final int ADTYPE_REWARDVIDEO_AD = 0;
    public static final int ADTYPE_BANNER_AD = 1;
    public static final int ADTYPE_FULLSCREENVIDEO_AD = 2;
    public static final int ADTYPE_INTERACTION_AD = 3;
    public static final int ADTYPE_FLOAT_AD = 4;
    public static final int ADTYPE_SPLASH_AD = 5;
	public static final int ADTYPE_BANNER_EXPRESS_AD = 6;
}
