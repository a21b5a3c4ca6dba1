/*
 * Shows articles as rows in a RecyclerView, each with a title, body and image, and passes taps
 * back to the host through a listener. The constructor copies the given list and reads the
 * language setting once, so later changes to the caller's list or to the setting do not reach an
 * existing adapter. Each row's holder parses the article's title and content as HTML, using the
 * Polish fields when the saved language is pl_PL. It then loads the article image into the row
 * with Glide, center-cropped.
 */
package com.dortato.alarmamore.ui.articles;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.firebase.models.Article;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

import java.util.ArrayList;

public class ArticleListAdapter extends RecyclerView.Adapter {

	/**
	 * The host supplies this callback; it receives the article at the tapped row's current
	 * position.
	 */
	public interface OnArticleClickListener {
		void onArticleClick(Article article);
	}

	private OnArticleClickListener listener;
	private ArrayList<Article> articles;
	private Activity activity;
	/**
	 * Set once in the constructor; bind checks it for every row to choose between the Polish and
	 * default text fields.
	 */
	private boolean isPolish;

	public ArticleListAdapter(Activity activity, ArrayList<Article> articles, OnArticleClickListener listener) {
		this.articles = new ArrayList<>(articles);
		this.listener = listener;
		this.activity = activity;
		this.isPolish = SavedSettingsUtils.getLanguage(activity).equals("pl_PL");
	}

	@Override
	public int getItemCount() {
		return articles.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ArticleViewHolder) holder).bind(articles.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item, parent, false);
		return new ArticleViewHolder(root);
	}

	private class ArticleViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private TextView contentView;
		private ImageView imageView;

		ArticleViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.title);
			contentView = itemView.findViewById(R.id.content);
			imageView = itemView.findViewById(R.id.image);
			// The click handler is attached once per holder, and the article is looked up when the
			// tap happens rather than at bind time, because a recycled holder shows different
			// articles over its life.
			itemView.setOnClickListener(this::onItemClicked);
		}

		private void onItemClicked(View v) {
			// getAdapterPosition returns NO_POSITION while the row is being removed or a layout is
			// pending, so such taps are skipped; a null listener also makes taps do nothing.
			int currentPosition = getAdapterPosition();
			if (currentPosition != RecyclerView.NO_POSITION && listener != null) {
				listener.onArticleClick(articles.get(currentPosition));
			}
		}

		void bind(Article article) {
			// A null article skips all binding, so a recycled row keeps whatever text and image it
			// showed last.
			if (article != null) {
				// From API 24 fromHtml takes a mode flag, and FROM_HTML_MODE_LEGACY keeps the
				// block spacing of the one-argument call used below on older releases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					if (isPolish) {
						titleView.setText(Html.fromHtml(article.getTitlePl(), Html.FROM_HTML_MODE_LEGACY));
						contentView.setText(Html.fromHtml(article.getContentPl(), Html.FROM_HTML_MODE_LEGACY));
					} else {
						titleView.setText(Html.fromHtml(article.getTitle(), Html.FROM_HTML_MODE_LEGACY));
						contentView.setText(Html.fromHtml(article.getContent(), Html.FROM_HTML_MODE_LEGACY));
					}
				} else {
					if (isPolish) {
						titleView.setText(Html.fromHtml(article.getTitlePl()));
						contentView.setText(Html.fromHtml(article.getContentPl()));
					} else {
						titleView.setText(Html.fromHtml(article.getTitle()));
						contentView.setText(Html.fromHtml(article.getContent()));
					}
				}
				// Glide.with(activity) ties the load to the activity's lifecycle, and
				// into(imageView) replaces any earlier request on the same view, so a recycled row
				// does not end up with the previous article's image.
				Glide.with(activity)
						.load(article.getImage())
						.apply(new RequestOptions().centerCrop())
						.into(imageView);
			}
		}
	}

}
