/*
 * Lists phone-credit (type 1) or package (other type) products loaded from the server, then pays
 * for a chosen one after confirmation. Loading is message 1 and paying is message 2; both run in
 * ServerTask and come back through handleMessage, which fills the list or reports the result.
 */
package hk.garlevel.ucall.actrecharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.view.DialogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话费 (product_type 1) 或套餐 (2) 的产品列表，从服务器读取；选中后询问并支付。
 */
public class RechargeProductSelectActivity extends UCallBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback {

	/**
	 * Starts empty so a click before loading finishes cannot reach a null array; replaced by the
	 * server's list on success.
	 */
	JSONArray products = new JSONArray();
	private TextView emptyView;
	private ArrayAdapter<String> adapter;
	Handler handler = new Handler(this);

	// 服务器的价格以分为单位
	static double yuan(JSONObject product) {
		// Example: a price of 1500 gives 15.0, shown as "15.0元"; a missing price gives 0.0.
		return product.optInt("price") / 100.0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_product_select);
		// Any type other than 1 is titled as a package recharge, but the type is still sent to the
		// server as is.
		int type = getIntent().getIntExtra("product_type", 1);
		((TextView) findViewById(R.id.title_act)).setText(type == 1 ? "话费充值" : "套餐充值");
		findViewById(R.id.back_act).setOnClickListener(this);

		ListView listView = (ListView) findViewById(R.id.list);
		emptyView = (TextView) findViewById(R.id.empty);
		// The empty view shows while the adapter has no rows; handleMessage uses it for the error
		// text or "暂无产品".
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 在后台线程中读取产品列表 (消息 1)
		new Thread(new ServerTask(handler, 1, "products", "type", String.valueOf(type))).start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position matches the array index, because handleMessage adds one row per
		// product in array order.
		JSONObject product = products.optJSONObject(position);
		if (!UCallApplication.getEngine().isLoggedIn()) {
			DialogHelper.showShortToast(this, "请先登录");
		} else if (DialogHelper.showTwoButtonDialog(this, "支付", "购买" + product.optString("name") + "，需支付"
				+ yuan(product) + "元", "支付", "取消") == 1) {
			// 在后台线程中支付 (消息 2)
			new Thread(new ServerTask(handler, 2, "pay", "product", product.optString("id"))).start();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		// A failure on either message writes the error into the empty view as well as a toast.
		if (json.optInt("status", -1) != 0) {
			emptyView.setText(json.optString("msg"));
			DialogHelper.showShortToast(this, json.optString("msg"));
		} else if (msg.what == 2) {
			DialogHelper.showShortToast(this, "购买成功");
		} else {
			// Rows are appended to the adapter, so each successful load adds to what is already
			// shown.
			products = json.optJSONArray("products");
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = products.optJSONObject(i);
				adapter.add(product.optString("name") + "  " + yuan(product) + "元");
			}
			// Only visible if the list came back empty.
			emptyView.setText("暂无产品");
		}
		return true;
	}
}
