package com.solnovik.confpal.c;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.solnovik.confpal.c.activity.MyActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		assertNotNull(Robolectric.buildActivity(MyActivity.class).setup().get());
	}
}
