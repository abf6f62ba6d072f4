/*
 * Shows one contract's details, its follow-up records and the latest step of its workflow, for the
 * contract id passed in the intent. onCreate binds the views and starts ContractinfoLocation. Only
 * when that load returns a contract does its onPostExecute choose what comes next: with a network,
 * it loads follow-ups and the latest workflow step from the network; without one, it loads local
 * follow-ups and shows an offline notice. Every task reads contractinfoid and fills followList,
 * which backs the adapter. Coming back from the add-follow screen reloads the follow-ups from the
 * network.
 */
package com.landetro.ahams.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.ahams.R;
import com.landetro.ahams.db.model.ContractFollow;
import com.landetro.ahams.db.model.Contractinfo;
import com.landetro.ahams.db.model.Flowpath;
import com.landetro.ahams.service.ContractFollowService;
import com.landetro.ahams.service.ContractListService;
import com.landetro.ahams.service.FlowpathService;
import com.landetro.ahams.util.CallMobile;
import com.landetro.ahams.util.NetworkUtil;
import com.landetro.ahams.util.SysApplication;
import com.landetro.ahams.util.Utils;
import com.landetro.ahams.view.LoadingDialog;
import com.landetro.ahams.view.contractinfo.ContractFollowAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 合同详情
 */
public class ContractDetailsActivity extends BaseActivity {
	private Context mContext;
	private TextView contractno, square, price, count, signingstaff, address,
			owername, ownercard, adress, custname, custcard, cusaddress,
			stepname, flowpathtime, flowpathmsg;

	private View flowpath, flowpath_y, flowpath_n;
	/**
	 * Read once from the "contractinfoid" intent extra and passed to every loader task and to both
	 * child screens; if the extra is absent it stays null.
	 */
	private String contractinfoid;
	private Contractinfo contractinfo;

	private LoadingDialog mLoadingDialog;

	private View addfollow, owercall, custcall;
	private View contractScroll;
	private ListView followlistView;

	/**
	 * The same list object is handed to followAdapter, so tasks must change it in place and then
	 * call notifyDataSetChanged rather than replace it.
	 */
	private List<ContractFollow> followList;
	private ContractFollowAdapter followAdapter;
	/**
	 * Tags passed to CallMobile to tell an owner call (house) from a customer call (inquiry).
	 */
	private final String HOUSE = "house";
	private final String INQUIRY = "inquiry";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.contractinfo);
		mContext = this;

		contractno = (TextView) findViewById(R.id.contract_contractno);
		square = (TextView) findViewById(R.id.contract_square);
		price = (TextView) findViewById(R.id.contract_price);
		count = (TextView) findViewById(R.id.contract_count);
		signingstaff = (TextView) findViewById(R.id.contract_signingstaff);
		address = (TextView) findViewById(R.id.contract_address);

		owername = (TextView) findViewById(R.id.contract_owername);
		ownercard = (TextView) findViewById(R.id.contract_ownercard);
		adress = (TextView) findViewById(R.id.contract_adress);

		custname = (TextView) findViewById(R.id.contract_custname);
		custcard = (TextView) findViewById(R.id.contract_custcard);
		cusaddress = (TextView) findViewById(R.id.contract_cusaddress);

		stepname = (TextView) findViewById(R.id.contract_flowpath_stepname);
		flowpathtime = (TextView) findViewById(R.id.contract_flowpath_time);
		flowpathmsg = (TextView) findViewById(R.id.contract_flowpath_msg);

		flowpath = findViewById(R.id.contract_moreflowpath);
		flowpath_y = findViewById(R.id.contract_flowpath_y);
		flowpath_n = findViewById(R.id.contract_flowpath_n);

		addfollow = findViewById(R.id.contract_addfollow);

		owercall = findViewById(R.id.contract_ower_call);
		custcall = findViewById(R.id.contract_cust_call);

		contractScroll = findViewById(R.id.contract);

		followlistView = (ListView) findViewById(R.id.contract_follow);
		contractinfoid = getIntent().getStringExtra("contractinfoid");

		// Starts empty so the list view has an adapter before any data arrives.
		followList = new ArrayList<ContractFollow>();
		followAdapter = new ContractFollowAdapter(mContext, followList);
		followlistView.setAdapter(followAdapter);

		// Puts focus on the outer container instead of leaving it to a child view such as the
		// follow-up list.
		contractScroll.setFocusable(true);
		contractScroll.setFocusableInTouchMode(true);
		contractScroll.requestFocus();

		// Loading the contract first is required: the call buttons and the follow-up and workflow
		// loads are all set up in its onPostExecute.
		new ContractinfoLocation().execute();

		flowpath.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, FlowpathActivity.class);
				i.putExtra("contractinfoid", contractinfoid);
				startActivity(i);
			}
		});

		addfollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, AddContractFollowActivity.class);
				i.putExtra("contractinfoid", contractinfoid);
				startActivityForResult(i, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from request code 1 reloads from the network, whatever the result code,
		// including a cancelled add.
		if(requestCode==1){
			new ContractFollowNet().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Offline fallback that appends local follow-ups without clearing, so it relies on followList
	 * still being empty when it runs.
	 */
	class ContractFollowLocation extends AsyncTask<Void, Void, List<ContractFollow>> {

		@Override
		protected List<ContractFollow> doInBackground(Void... params) {
			ContractFollowService followService = new ContractFollowService(
					mContext, ContractFollow.class);
			return followService.getContractFollowLocation(contractinfoid);
		}

		@Override
		protected void onPostExecute(List<ContractFollow> result) {
			if (result != null && result.size() > 0) {
				followList.addAll(result);
				followAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Replaces the list only when the server returns at least one entry; a null or empty result
	 * keeps the rows already shown.
	 */
	class ContractFollowNet extends AsyncTask<Void, Void, List<ContractFollow>> {

		@Override
		protected List<ContractFollow> doInBackground(Void... params) {
			ContractFollowService followService = new ContractFollowService(
					mContext, ContractFollow.class);
			return followService.getContractFollowByid(contractinfoid);
		}

		@Override
		protected void onPostExecute(List<ContractFollow> result) {
			if (result != null && result.size() > 0) {
				followList.clear();
				followList.addAll(result);
				followAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the contract from ContractListService; if it returns null, no fields are filled, the
	 * call buttons get no listeners, and no follow-up or workflow load runs.
	 */
	class ContractinfoLocation extends AsyncTask<Void, Void, Contractinfo> {

		@Override
		protected Contractinfo doInBackground(Void... params) {
			ContractListService service = new ContractListService(mContext,
					Contractinfo.class);
			return service.getContractinfoByid(contractinfoid);
		}

		@Override
		protected void onPostExecute(Contractinfo info) {
			if (info != null) {
				contractinfo = info;
				contractno.setText(info.getContractno());
				square.setText(Utils.formatNumber(info.getSquare()) + "㎡");

				// A trade type of "出售" shows the sale price in 万; any other type, null included,
				// shows the rent price in 元/月.
				if ("出售".equals(info.getTradetype())) {
					price.setText(Utils.formatNumber(info.getSellprice()) + "万");
				} else {
					price.setText(Utils.formatNumber(info.getRentprice()) + "元/月");
				}
				// Builds the room layout from the two counts: 3 and 2 give "3室2厅", and a null
				// count prints "-", so two nulls give "-室-厅".
				count.setText((info.getCountf() == null ? "-" : info.getCountf())
						+ "室"
						+ (info.getCountt() == null ? "-" : info.getCountt())
						+ "厅");

				signingstaff.setText(info.getSigningstaff());
				address.setText(info.getAddress());

				owername.setText(info.getOwername());
				ownercard.setText(info.getOwnercard());
				adress.setText(info.getAdress());

				custname.setText(info.getCustname());
				custcard.setText(info.getCustcard());
				cusaddress.setText(info.getCusaddress());

				// The call buttons do nothing until this point, because their listeners need the
				// loaded phone numbers and ids.
				owercall.setOnClickListener(new CallMobile(mContext, true, info.getHouseid(),
						info.getOwnemobile(), info.getOwername(), HOUSE, "1"));
				custcall.setOnClickListener(new CallMobile(mContext, true, info.getInquiryid(),
						info.getCustmobile(), info.getCustname(), INQUIRY));
				// Connectivity is checked once, here; offline, the workflow area switches to its
				// "no data" view and the message asks the user to connect and retry.
				if (NetworkUtil.isConnected(mContext)) {
					new ContractFollowNet().execute();
					new NewContractFlowpath().execute();
				} else {
					new ContractFollowLocation().execute();
					flowpathmsg.setText("请连接网络后重试");
					flowpath_y.setVisibility(View.GONE);
					flowpath_n.setVisibility(View.VISIBLE);
				}
			}
			super.onPostExecute(info);
		}
	}

	/**
	 * Fetches the newest workflow step; a null result leaves the flowpath_y and flowpath_n
	 * visibility as it was.
	 */
	class NewContractFlowpath extends AsyncTask<Void, Void, Flowpath> {
		@Override
		protected Flowpath doInBackground(Void... params) {
			FlowpathService service = new FlowpathService(mContext,
					Flowpath.class);
			return service.getNewContractFlowpath(contractinfoid);
		}

		@Override
		protected void onPostExecute(Flowpath result) {
			if (result != null) {
				flowpath_y.setVisibility(View.VISIBLE);
				flowpath_n.setVisibility(View.GONE);

				stepname.setText(result.getStepname());

				// The finish time is a decimal string of epoch milliseconds; a step not yet finished
				// has none, and its time is left blank.
				if (result.getFinishedspecificime() != null && result.getFinishedspecificime().matches("\\d+")) {
					Long milliseconds = Long.parseLong(result
							.getFinishedspecificime());
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(milliseconds);

					// Formats the time in the device's default time zone as a two-digit year,
					// month, day, hour and minute.
					SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
					flowpathtime.setText("实际完成：" + sdf.format(calendar.getTime()));
				}
			}
			super.onPostExecute(result);
		}
	}
}
