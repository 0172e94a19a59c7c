/*
 * Shows a screen where the user picks WeChat or Alipay before paying. The layout, view ids and
 * drawables are looked up by name through PackageNameChange. Tapping either provider image or its
 * selection marker sets payType and swaps the selected and unselected markers. The pay button
 * hands payType to ThirdSdkPay.payStart and then closes the screen; the close button and the Back
 * key both close it through showExitAlert. The static bPayActivityIsShow is true from onCreate
 * until closeMe, and ThirdSdkPay.xmSelectPay reads it so that only one copy is opened.
 */
package elsavio.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvilor.community.utils.PackageNameChange;

public class ThirdSdkSelectPayActivity extends Activity {

    /**
     * Points to this instance from onCreate until closeMe; clearing it makes later closeMe calls
     * do nothing.
     */
    ThirdSdkSelectPayActivity me = null;

    public static boolean bPayActivityIsShow = false;
    public static final String WEIXIN_PAY = "wxpay";
    public static final String ZHIFUBAO_PAY = "alipay";
    /**
     * Defaults to WeChat, so pressing pay without touching either option sends "wxpay" to
     * payStart.
     */
    String payType = WEIXIN_PAY;

    ImageView weixin = null;
    ImageView zhifubao = null;
    ImageView selectWeixin = null;
    ImageView selectZhifubao = null;
    ImageView close = null;
    Button payBtn = null;
    TextView price = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PackageNameChange.getLayout("ximi_select_pay"));
        me = this;
        bPayActivityIsShow = true;
        initData();
    }

    void initData() {
        // Each lookup returns null when the layout has no view with that id, and setting its
        // listener below would then throw.
        weixin = findViewById(PackageNameChange.getId("ximi_weixinimage"));
        zhifubao = findViewById(PackageNameChange.getId("ximi_zhifubaoimage"));
        selectWeixin = findViewById(PackageNameChange.getId("ximi_selectweixin"));
        selectZhifubao = findViewById(PackageNameChange.getId("ximi_selectzhifubao"));
        close = findViewById(PackageNameChange.getId("ximi_close"));
        payBtn = findViewById(PackageNameChange.getId("ximi_paybtn"));
        price = findViewById(PackageNameChange.getId("ximi_price"));

        weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                payType = WEIXIN_PAY;
                // The pressed option shows ximi_selected and the other shows ximi_weixuanzhong;
                // all four option listeners keep this pairing.
                selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
                selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
            }
        });
        zhifubao.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                payType = ZHIFUBAO_PAY;
                selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
                selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
            }
        });
        selectWeixin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                payType = WEIXIN_PAY;
                selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
                selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
            }
        });
        selectZhifubao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                payType = ZHIFUBAO_PAY;
                selectWeixin.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_weixuanzhong")));
                selectZhifubao.setImageDrawable(getResources().getDrawable(PackageNameChange.getDrawable("ximi_selected")));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showExitAlert();
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // payStart only queues the JavaScript call on the GL thread, so the screen closes
                // before JavaScript is told the chosen type.
                ThirdSdkPay.payStart(payType);
                closeMe();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through closeMe, so the activity never finishes by the
        // default path, which would leave bPayActivityIsShow set.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showExitAlert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showExitAlert() {
        closeMe();
    }

    public void closeMe() {
        // The null and isFinishing checks make repeated calls harmless, and the show flag is reset
        // only after a real finish.
        if (me != null && !me.isFinishing()) {
            me.finish();
            me = null;
            bPayActivityIsShow = false;
        }
    }
}
