/*
 * Receives callbacks that the IWXAPI SDK delivers to this activity. onCreate hands the launching
 * intent to the SDK, which calls back onReq or onResp; each callback shows or posts a result and
 * then finishes the activity, so it never stays on screen.
 */
package com.zalbevia.student.ruibaoeng.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.ruibaoeng.R;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wechat_entity);
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(this), false);
		// Dispatches the launching intent to onReq or onResp below, with this activity as the
		// handler.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		if(req != null){
			Toast.makeText(this, ""+req, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp != null){
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				// Only ERR_OK posts ContentRefreshEvent. Every other error code, and a null
				// response, shows the same failure toast.
				EventBus.getInstance().post(new ResponseHolders.ContentRefreshEvent());
			}else{
				Log.d("WXEntryActivity", ""+resp);
				if(resp.errStr != null){
					Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
				}
			}
		}else{
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
