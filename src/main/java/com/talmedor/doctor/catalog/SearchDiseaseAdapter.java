/*
 * Disease search adapter that highlights the search keyword in each result name. It wraps every
 * literal occurrence of the keyword in a coloured font tag and renders the result as HTML.
 * setKeyword must be called before any row is bound, because bindText uses keyword and highlight
 * directly.
 */
package com.talmedor.doctor.catalog;

import android.os.Build;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.talmedor.doctor.api.DiseaseSearchRequest;
import com.talmedor.doctor.bean.DiseaseItem;

import java.util.Locale;

public class SearchDiseaseAdapter extends BaseDiseaseAdapter
{
	private String keyword;
	private String highlight;

	public SearchDiseaseAdapter(ListView listView, DiseaseSearchRequest request)
	{
		super(listView, request);
	}

	@Override
	protected void bindText(BaseDiseaseHolder holder, TextView textView, DiseaseItem item, int position)
	{
		// literal match, so keywords with regex characters are highlighted as typed
		String text = item.getName().replace(keyword, highlight);
		// The single-argument Html.fromHtml is deprecated from API 24 (N), so newer devices use
		// the overload that takes a legacy-mode flag.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			textView.setText(Html.fromHtml(text));
		}
		else
		{
			textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
		}
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
		this.highlight = String.format(Locale.CHINA, "<font color='#01BB91'>%s</font>", keyword);
	}
}
