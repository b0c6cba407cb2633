/*
 * Opens MyMainActivity, whose 精选 section loads by default, and checks its title, the four jh tabs
 * and the first two list rows once more than two rows are laid out. The first row is a header with
 * a single text, and the second is an article showing its date and summary.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MyMainActivityTest extends AppTest {
	@Test
	public void jingxuanShowsTheJhTabsAndTheFirstTabsArticles() throws Exception {
		final MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list_id_list);
		waitFor(() -> list.getChildCount() > 2);
		assertEquals("精选", ((TextView) main.findViewById(R.id.title_home)).getText().toString());
		assertEquals(Arrays.asList("推荐", "留学", "旅游", "移民"), texts(main.findViewById(R.id.second_items)));
		assertEquals(Arrays.asList("本周焦点：出国季来临"), texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("签证新规今日起实施", "2013-05-01", "签证新规今日起实施的简介。"),
				texts(list.getChildAt(1)));
	}
}
