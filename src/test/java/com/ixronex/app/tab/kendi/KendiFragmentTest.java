package com.ixronex.app.tab.kendi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixronex.app.AppHost;
import com.ixronex.app.R;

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
		KendiFragment kendi = host.fragment(KendiFragment.class);
		assertEquals("[啃地][啃地高尔夫]", AppHost.texts(kendi.getView()));
		// no actions: its toolbar shows no buttons
		assertFalse(host.view(kendi, R.id.toobar_left_btn).isShown() || host.view(kendi, R.id.toobar_right_btn).isShown());
	}
}
