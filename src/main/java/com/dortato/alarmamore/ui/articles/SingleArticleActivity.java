/*
 * Shows one article full screen, with a title, an HTML body and an image, all taken from Intent
 * extras. Callers build that Intent with Companion.createIntent, and initViews reads the same
 * three keys back to fill the views. Views are looked up through findCachedView, which keeps
 * findViewById results in a map it creates on first use. Companion is created once in the static
 * initializer and reached through the static Companion field.
 */
package com.dortato.alarmamore.ui.articles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SingleArticleActivity extends BaseActivity {
	/**
	 * Instance built in the static block below; callers use it to create the Intent that opens
	 * this activity.
	 */
	public static final SingleArticleActivity.Companion Companion;
	private HashMap viewCache;

	@Override
	protected int getLayoutResId() {
		return R.layout.article_single_activity;
	}

	@Override
	@SuppressLint({"WrongConstant"})
	protected void initViews() {
		ScrollView contentScrollView = (ScrollView)this.findCachedView(R.id.contentScrollView);
		Intrinsics.checkNotNullExpressionValue(contentScrollView, "contentScrollView");
		contentScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Inter-word justification exists only from API 26, so older devices keep the default
		// unjustified text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			TextView articleContent = (TextView)this.findCachedView(R.id.articleContent);
			Intrinsics.checkNotNullExpressionValue(articleContent, "articleContent");
			articleContent.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}

		// Uses the same split as the list rows: the flagged fromHtml exists from API 24, and older
		// releases use the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			TextView articleTitle = (TextView)this.findCachedView(R.id.articleTitle);
			Intrinsics.checkNotNullExpressionValue(articleTitle, "articleTitle");
			articleTitle.setText(Html.fromHtml(getIntent().getStringExtra("ARTICLE_TITLE_KEY"), Html.FROM_HTML_MODE_LEGACY));
			TextView articleContent = (TextView)this.findCachedView(R.id.articleContent);
			Intrinsics.checkNotNullExpressionValue(articleContent, "articleContent");
			articleContent.setText(Html.fromHtml(getIntent().getStringExtra("ARTICLE_CONTENT_KEY"), Html.FROM_HTML_MODE_LEGACY));
		} else {
			TextView articleTitle = (TextView)this.findCachedView(R.id.articleTitle);
			Intrinsics.checkNotNullExpressionValue(articleTitle, "articleTitle");
			articleTitle.setText(Html.fromHtml(getIntent().getStringExtra("ARTICLE_TITLE_KEY")));
			TextView articleContent = (TextView)this.findCachedView(R.id.articleContent);
			Intrinsics.checkNotNullExpressionValue(articleContent, "articleContent");
			articleContent.setText(Html.fromHtml(getIntent().getStringExtra("ARTICLE_CONTENT_KEY")));
		}

		// The image URL comes from the third extra. A transparent placeholder shows while it
		// loads, and ic_offline replaces it if the load fails.
		Glide.with(this).load(getIntent().getStringExtra("ARTICLE_IMAGE_KEY")).apply(new RequestOptions().centerCrop().placeholder(R.color.transparent).error(R.drawable.ic_offline)).into((ImageView)this.findCachedView(R.id.articleImage));
	}

	/**
	 * Calls findViewById at most once per id while the result is non-null. A null result is
	 * stored, but get also returns null for it, so that lookup is tried again on the next call.
	 * The map is never cleared, so it relies on the content view staying the same after the first
	 * lookup.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	static {
		SingleArticleActivity.Companion companion = new SingleArticleActivity.Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
		Companion = companion;
	}

	public static final class Companion {
		/**
		 * Builds the Intent that starts this activity. The three keys must match the ones
		 * initViews reads. A null argument is stored as a null extra and reads back as null.
		 */
		public final Intent createIntent(Context context, String title, String content, String imageUrl) {
			Intent intent = new Intent(context, SingleArticleActivity.class);
			intent.putExtra("ARTICLE_TITLE_KEY", title);
			intent.putExtra("ARTICLE_CONTENT_KEY", content);
			intent.putExtra("ARTICLE_IMAGE_KEY", imageUrl);
			return intent;
		}

		private Companion() {
		}

		/**
		 * Ignores its marker argument and delegates to the private no-argument constructor, which
		 * lets the static block create the instance.
		 */
		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}
	}
}
