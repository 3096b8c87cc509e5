/*
 * Receives WeChat's payment result, shows a toast for success, failure or cancellation, opens the
 * payment-success or order-form screen, then closes itself. The shared GlobalConstant.isPayReturn
 * flag, when set elsewhere, suppresses the toast and navigation for one result. Each handled
 * result clears the flag.
 */
package com.privirel.zhengfeishop.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privirel.zhengfeishop.GlobalConstant;
import com.privirel.zhengfeishop.R;
import com.privirel.zhengfeishop.activity.OrderFormActivity;
import com.privirel.zhengfeishop.activity.PaySuccessActivity;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{

	private static final String APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI iwxapi;

  	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_w_x_pay_entry);

        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);

        //将该app注册到微信
        iwxapi.registerApp(APP_ID);

        iwxapi.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
         super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest callback when WeChat delivers a result
		// to an already running instance, and handleIntent then dispatches it to onResp.
		setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }
	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK, ERR_COMM and ERR_USER_CANCEL are handled; any other code leaves the
		// activity open and the flag unchanged.
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			if (!GlobalConstant.isPayReturn){
                Toast.makeText(this, "支付成功",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                startActivity(intent);
            }
                finish();
                // finish only schedules the close, so this reset still runs, and the next payment
                // result is shown normally.
                GlobalConstant.isPayReturn=false;


		} else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
            if (!GlobalConstant.isPayReturn){
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(WXPayEntryActivity.this, OrderFormActivity.class);
                startActivity(intent);
            }
                finish();
                GlobalConstant.isPayReturn=false;

		}else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            if (!GlobalConstant.isPayReturn){
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(WXPayEntryActivity.this, OrderFormActivity.class);
                startActivity(intent);
            }

                finish();
            GlobalConstant.isPayReturn=false;
        }
    }
    @Override
    public void onReq(BaseReq req) {
    }
}
