/*
 * Saves two employees through ContactService, saves one again under the same empid with a new
 * name, and reads the local rows back.
 */
package com.landetro.ahams.service;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.landetro.ahams.db.model.Emplyee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest {

	/**
	 * An Emplyee with only its id and Chinese name set.
	 */
	private static Emplyee emplyee(String id, String name) {
		Emplyee e = new Emplyee();
		e.setEmpid(id);
		e.setChname(name);
		return e;
	}

	@Test
	public void savedRowsAreReadBackAndReplacedById() {
		ContactService<Emplyee> service = new ContactService<Emplyee>(
				RuntimeEnvironment.getApplication(), Emplyee.class);
		service.saveEmplyeeContact(Arrays.asList(emplyee("e1", "张三"), emplyee("e2", "李四")));
		service.saveEmplyeeContact(Arrays.asList(emplyee("e1", "张三丰")));
		List<Emplyee> rows = service.getEmplyeeContactLocal();
		// Two rows, not three: the second save replaced e1 instead of adding a copy.
		assertEquals(2, rows.size());
		assertEquals("张三丰", rows.get(0).getChname());
	}
}
