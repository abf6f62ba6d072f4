/*
 * Exercises the contract screens end to end through the AppTest helpers. The tests open the
 * contract list from its home icon, reach a contract's details by clicking its row, and go from
 * there to the progress screen or the add-follow-up screen. A finished add screen's result is
 * handed back to the details screen, which must then show the new entry. Several tests go offline
 * partway through, then start a screen again with the same intent to check what the earlier load
 * left behind and which actions are refused.
 */
package com.landetro.ahams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.landetro.ahams.AppTest;
import com.landetro.ahams.R;
import com.landetro.ahams.db.model.ContractFollow;
import com.landetro.ahams.db.model.Contractinfo;

import org.junit.Test;

public class ContractJobsTest extends AppTest {

	/**
	 * Every list test enters through the main screen's contract icon, so each starts from a
	 * freshly loaded first page.
	 */
	private ContractinfoActivity contracts() {
		return module(R.id.contract_manager_icon, ContractinfoActivity.class);
	}

	/**
	 * Finds the row by matching Contractinfo ids, clicks it, and returns the details activity that
	 * the click started. The id must already be in the loaded list, which is why c23 is only
	 * opened after the extra page has been fetched.
	 */
	private ContractDetailsActivity details(ContractinfoActivity contracts, String contractinfoid) {
		click(row(contracts, R.id.ht1_list, (Contractinfo c) -> c.getContractinfoid(), contractinfoid));
		return next(contracts, ContractDetailsActivity.class);
	}

	@Test
	public void myContractsPageAndEveryListedOneOpens() {
		ContractinfoActivity contracts = contracts();
		// The fixture holds 23 contracts, but the first page stops at 20. The first tab's title
		// carries the same count in brackets.
		assertEquals(20, rows(contracts, R.id.ht1_list).getCount());
		assertEquals("我的合同(20)", tab(contracts, R.id.contract_main_tabs, 0));
		View sale = row(contracts, R.id.ht1_list, (Contractinfo c) -> c.getContractinfoid(), "c1");
		// c1 and c3 show their prices in two different formats, one total and one per month, so
		// the row's text depends on the contract and not on a single pattern.
		assertEquals("210万", text(sale, R.id.contract_price));
		assertEquals("3300元/月", text(row(contracts, R.id.ht1_list, (Contractinfo c) -> c.getContractinfoid(), "c3"),
				R.id.contract_price));
		// Loading more appends the last 3 contracts: 20 + 3 = 23 rows. This also puts c23 in the
		// list for the second details check.
		click(contracts, R.id.viewmore);
		assertEquals(23, rows(contracts, R.id.ht1_list).getCount());
		assertEquals("HT0001", text(details(contracts, "c1"), R.id.contract_contractno));
		assertEquals("HT0023", text(details(contracts, "c23"), R.id.contract_contractno));
		// Pull-to-refresh throws away the appended page and reloads only the first 20.
		pull(contracts, R.id.ht1_list);
		assertEquals(20, rows(contracts, R.id.ht1_list).getCount());
	}

	@Test
	public void contractFollowUpsShowFromTheNetworkThenTheCache() {
		ContractinfoActivity contracts = contracts();
		((ViewPager) contracts.findViewById(R.id.contract_main_pager)).setCurrentItem(1);
		idle();
		// The number of follow-ups isn't pinned by the test, so it reads how many rows are shown
		// and checks the second tab's title against that number.
		int count = shown(contracts, R.id.ht2_list);
		assertTrue(count >= 3);
		assertEquals("合同跟进(" + count + ")", tab(contracts, R.id.contract_main_tabs, 1));
		// A second list activity on the second tab must show exactly as many follow-ups as the
		// first one did.
		ContractinfoActivity again = start(ContractinfoActivity.class, new Intent());
		((ViewPager) again.findViewById(R.id.contract_main_pager)).setCurrentItem(1);
		idle();
		assertEquals(count, shown(again, R.id.ht2_list));
	}

	@Test
	public void detailsShowTheContractFollowUpsAndNewestStep() {
		ContractDetailsActivity details = details(contracts(), "c1");
		assertEquals("90㎡", text(details, R.id.contract_square));
		assertEquals("客户1", text(details, R.id.contract_custname));
		assertEquals("330106199001010001", text(details, R.id.contract_custcard));
		// Besides the customer fields, the details screen loads at least 3 follow-ups and shows
		// the newest progress step with its actual completion time.
		assertTrue(rows(details, R.id.contract_follow).getCount() >= 3);
		assertEquals(View.VISIBLE, details.findViewById(R.id.contract_flowpath_y).getVisibility());
		assertEquals("贷款审批", text(details, R.id.contract_flowpath_stepname));
		assertTrue(text(details, R.id.contract_flowpath_time).startsWith("实际完成："));
		click(details, R.id.contract_ower_call);
		assertEquals("tel:13700000001", shadowOf(details).getNextStartedActivity().getData().toString());
		// Offline, a details screen started with the same intent still lists the follow-ups from
		// the earlier load. The progress panel shows the please-connect message instead of a step.
		offline();
		ContractDetailsActivity cached = start(ContractDetailsActivity.class, details.getIntent());
		assertEquals("请连接网络后重试", text(cached, R.id.contract_flowpath_msg));
		assertTrue(rows(cached, R.id.contract_follow).getCount() >= 3);
	}

	@Test
	public void progressListsDoneAndPlannedSteps() {
		ContractinfoActivity contracts = contracts();
		ContractDetailsActivity details = details(contracts, "c1");
		click(details, R.id.contract_moreflowpath);
		FlowpathActivity flow = next(details, FlowpathActivity.class);
		// c1 has 5 steps. Done steps show an actual completion time, and planned steps show a
		// planned time or the no-plan text. The last row, fetched through recycled, must still
		// carry the shape_done image.
		assertEquals(5, rows(flow, R.id.contract_flowpath).getCount());
		assertTrue(text(row(flow, R.id.contract_flowpath, 0), R.id.flowpath_time).startsWith("实际完成："));
		assertTrue(text(row(flow, R.id.contract_flowpath, 3), R.id.flowpath_time).startsWith("计划完成：2"));
		assertEquals("计划完成：无计划", text(row(flow, R.id.contract_flowpath, 4), R.id.flowpath_time));
		assertEquals(R.drawable.shape_done, image(recycled(flow, R.id.contract_flowpath, 4, 0), R.id.flowpath_img));
		// c3 has no steps, so its progress screen shows the empty-list view.
		ContractDetailsActivity none = details(contracts, "c3");
		click(none, R.id.contract_moreflowpath);
		assertEquals(View.VISIBLE, next(none, FlowpathActivity.class).findViewById(R.id.contract_flowpathlist_n).getVisibility());
	}

	@Test
	public void leavingWhileTheListsLoadKeepsWhatArrived() {
		login("zhangsan", "123456");
		// After a fresh login, the list screen is left while its lists are still refreshing. A new
		// screen started afterwards must still show the full first page of 20.
		leaveWhileRefreshing(ContractinfoActivity.class, R.id.contract_main_pager, R.id.ht1_list, R.id.ht2_list);
		assertEquals(20, rows(start(ContractinfoActivity.class, new Intent()), R.id.ht1_list).getCount());
	}

	@Test
	public void addedFollowUpShowsOnTheDetailsAndNeedsTheNetwork() {
		ContractDetailsActivity details = details(contracts(), "c2");
		click(details, R.id.contract_addfollow);
		AddContractFollowActivity add = next(details, AddContractFollowActivity.class);
		type(add, R.id.contract_follow_content, "已完成网签");
		click(add, R.id.contract_follow_save);
		assertEquals("保存成功", toast());
		assertTrue(add.isFinishing());
		// The add screen finishes itself after a successful save. answer passes its RESULT_OK back
		// to the details screen, which must put the new follow-up at the top of its list.
		answer(details, add.getIntent(), Activity.RESULT_OK, null);
		assertEquals("已完成网签", ((ContractFollow) rows(details, R.id.contract_follow).getItem(0)).getUpdatecontent());
		// Saving again from the same, already finished add screen while offline is refused with
		// the no-network toast.
		offline();
		click(add, R.id.contract_follow_save);
		assertEquals("网络未连接，请连接网络后重试", toast());
	}
}
