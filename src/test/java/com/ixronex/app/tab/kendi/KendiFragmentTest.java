package com.ixronex.app.tab.kendi;

import static org.junit.Assert.assertEquals;

import com.ixronex.app.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C1: the Kendi tab, a static page under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class KendiFragmentTest {

	@Rule
	public AppHost host = new AppHost();

	@Test
	public void theKendiTabShowsItsTitleAndPage() throws Exception {
		host.start();
		host.tab(1);
		assertEquals("[啃地][啃地高尔夫]", AppHost.texts(host.fragment(KendiFragment.class).getView()));
	}
}
