/*
 * Shows a screen after a call ends, with the call length, an estimated saving and the first coupon
 * from a JSON array passed in the intent. onCreate sizes two views from the screen height and
 * width, fills the texts from the extras, and attaches the prize, change and back listeners, which
 * are each given this activity. If the JSON cannot be parsed, the coupon views keep their layout
 * defaults.
 */
package hk.garlevel.ucall.actmain;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.util.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 电话挂机广告页面
 */
public class HandUpActivity extends Activity {

    Button drawButton;
    Button changeButton;
    private TextView numText;
    private TextView shopNameText;
    private TextView minuteText;
    private TextView saveMoneyText;
    private LinearLayout backLayout;
    ImageView haveTakeImage;
    TextView luckText;
    private TextView faceValueText;
    /**
     * Parsed from the "coupan" extra; it stays null if parsing fails before the assignment.
     */
    private JSONArray coupons = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hand_up);
        drawButton = (Button) findViewById(R.id.draw_btn);
        changeButton = (Button) findViewById(R.id.change_btn);

        numText = (TextView) findViewById(R.id.num);
        shopNameText = (TextView) findViewById(R.id.shangcheng_name);

        minuteText = (TextView) findViewById(R.id.minute);
        saveMoneyText = (TextView) findViewById(R.id.savemoney);
        backLayout = (LinearLayout) findViewById(R.id.back);

        haveTakeImage = (ImageView) findViewById(R.id.havetake);
        luckText = (TextView) findViewById(R.id.xinyun);
        faceValueText = (TextView) findViewById(R.id.miane);

        drawButton.setOnClickListener(new HandUpPrizeListener(this));
        changeButton.setOnClickListener(new HandUpNoopListener(this));

        int h = ScreenUtil.getScreenHeight(HandUpActivity.this);
        int w = this.getResources().getDisplayMetrics().widthPixels;

        float scale;
        // Shorter screens use a smaller top offset: a height of 800 px gives a margin of 128 px,
        // and 1280 px gives 256 px.
        if (ScreenUtil.getScreenHeight(HandUpActivity.this) <= 800) {
            scale = 0.16f;

        } else {
            scale = 0.2f;

        }
        LinearLayout.LayoutParams popLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 32 dp converted to pixels with rounding; at density 2.0 it is 64 px.
        popLayoutParams.setMargins(
                (int) (32 * getResources().getDisplayMetrics().density + 0.5f),
                (int) (h * scale), 0, 0);
        findViewById(R.id.guanggao_height).setLayoutParams(popLayoutParams);

        FrameLayout.LayoutParams popFrameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The left margin is 35% of the width (720 px gives 252 px), while the top margin is a
        // fixed 30 raw pixels with no density scaling.
        popFrameParams.setMargins((int) (w * 0.35f), 30, 0, 0);
        findViewById(R.id.havetake).setLayoutParams(popFrameParams);

        backLayout.setOnClickListener(new HandUpBackListener(this));

        // Defaults to 0 when the extra is missing, which shows "0分钟" and "0.0元".
        int callminute = getIntent().getIntExtra("callminute", 0);
        minuteText.setText(callminute + "分钟");
        // Saving is 0.2 per minute; 3 minutes gives 0.6 once the float cast drops the double's
        // rounding tail.
        saveMoneyText.setText(((float) (callminute * 0.2)) + "元");

        // The key is spelled "coupan" and must match the sender's spelling.
        String strcoupon = getIntent().getStringExtra("coupan");

        try {
            // Malformed JSON, an empty array or a missing "name" or "amount" throws JSONException,
            // which is caught here.
            coupons = new JSONArray(strcoupon);
            JSONObject json = coupons.getJSONObject(0);
            String shopname = json.getString("name");
            String num = json.getString("amount");
            shopNameText.setText(shopname);
            numText.setText(num);
            faceValueText.setText("优呼帮你抢到一张优惠券面值"
                    + json.getString("amount") + "元");
            // With fewer than two coupons only the button background changes; its click listener
            // stays attached.
            if (coupons.length() < 2) {
                changeButton.setBackgroundResource(R.drawable.draw_btn_gary);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
