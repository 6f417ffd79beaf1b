/*
 * Shows two lists, newspapers and magazines, each read from DataHelper. A table that comes back
 * empty is first filled from three parallel string arrays and then read again. Both kinds of bean
 * are turned into the private Paper type, so one adapter class serves both RecyclerViews. A tap
 * opens the item's url with ACTION_VIEW, with a toast when no app can handle it. Both loads run
 * synchronously inside onCreate.
 */
package in.android.gyansaurabhstudent.newspaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.database.DataHelper;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.newspaper.bean.MagazineBean;
import in.android.gyansaurabhstudent.newspaper.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Newspapers and magazines from DataHelper's tables, filled first from the res arrays.
 */
public class DisplayNewsActivity extends AppCompatActivity {
    private Activity activity = this;
    /**
     * Created in onCreate before loadNews and loadMagazines use it.
     */
    private DataHelper dataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_news);

        ImageView ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.news_paper);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dataHelper = new DataHelper(activity);
        RecyclerView rvNews = findViewById(R.id.rvNews);
        RecyclerView rvMagazine = findViewById(R.id.rvMagazine);
        rvNews.setLayoutManager(new LinearLayoutManager(activity));
        rvMagazine.setLayoutManager(new LinearLayoutManager(activity));
        rvNews.setNestedScrollingEnabled(false);
        rvMagazine.setNestedScrollingEnabled(false);
        rvNews.setAdapter(new PaperAdapter(loadNews()));
        rvMagazine.setAdapter(new PaperAdapter(loadMagazines()));
    }

    private List<Paper> loadNews() {
        // The empty list that comes back is reused to collect the seed beans.
        ArrayList<NewsBean> listNews = dataHelper.selectNews();
        if (listNews.isEmpty()) {
            // These arrays are parallel, so index i of each belongs to the same paper. urls and
            // editions need at least as many items as names.
            String[] names = getResources().getStringArray(R.array.news_names);
            String[] urls = getResources().getStringArray(R.array.news_urls);
            String[] editions = getResources().getStringArray(R.array.news_editions);
            for (int i = 0; i < names.length; i++) {
                NewsBean bean = new NewsBean();
                bean.setNews_name(names[i]);
                bean.setNews_url(urls[i]);
                bean.setNews_edition(editions[i]);
                // This logo goes into the table, but the Paper built below always uses
                // R.drawable.notice instead.
                bean.setNews_logo(R.drawable.notice);
                listNews.add(bean);
            }
            dataHelper.insertNews(listNews);
            // The list is read back after the insert. If the insert stored nothing, the list stays
            // empty and seeding runs again the next time the screen opens.
            listNews = dataHelper.selectNews();
        }
        List<Paper> papers = new ArrayList<>();
        for (NewsBean bean : listNews) {
            papers.add(new Paper(bean.getNews_name(), bean.getNews_edition(), bean.getNews_url(), R.drawable.notice));
        }
        return papers;
    }

    private List<Paper> loadMagazines() {
        ArrayList<MagazineBean> listMagazine = dataHelper.selectMagazine();
        // This follows the same seed-and-reread steps as loadNews, using the magazine arrays and
        // R.drawable.book_hm.
        if (listMagazine.isEmpty()) {
            String[] names = getResources().getStringArray(R.array.magazine_names);
            String[] urls = getResources().getStringArray(R.array.magazine_urls);
            String[] editions = getResources().getStringArray(R.array.magazine_editions);
            for (int i = 0; i < names.length; i++) {
                MagazineBean bean = new MagazineBean();
                bean.setMagz_name(names[i]);
                bean.setMagz_url(urls[i]);
                bean.setMagz_edition(editions[i]);
                bean.setMagz_logo(R.drawable.book_hm);
                listMagazine.add(bean);
            }
            dataHelper.insertMagazine(listMagazine);
            listMagazine = dataHelper.selectMagazine();
        }
        List<Paper> papers = new ArrayList<>();
        for (MagazineBean bean : listMagazine) {
            papers.add(new Paper(bean.getMagz_name(), bean.getMagz_edition(), bean.getMagz_url(), R.drawable.book_hm));
        }
        return papers;
    }

    private void openPaper(String url) {
        try {
            // The url comes from the table as stored. If no installed app handles its scheme,
            // ActivityNotFoundException is thrown and caught below.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static because it needs no activity reference. It gives news and magazines one shape for the
     * shared adapter.
     */
    private static class Paper {
        String name, edition, url;
        int logo;

        Paper(String name, String edition, String url, int logo) {
            this.name = name;
            this.edition = edition;
            this.url = url;
            this.logo = logo;
        }
    }

    /**
     * Each instance keeps its own list, so one serves newspapers and another serves magazines.
     */
    private class PaperAdapter extends RecyclerView.Adapter<PaperAdapter.ViewHolder> {
        private List<Paper> papers;

        PaperAdapter(List<Paper> papers) {
            this.papers = papers;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_paper, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Paper paper = papers.get(position);
            holder.tvName.setText(paper.name);
            holder.tvEdition.setText(paper.edition);
            try {
                holder.ivLogo.setImageResource(paper.logo);
            } catch (Resources.NotFoundException e) {
                holder.ivLogo.setImageResource(R.drawable.ic_common);
            }
        }

        @Override
        public int getItemCount() {
            return papers.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName, tvEdition;
            private ImageView ivLogo;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvEdition = itemView.findViewById(R.id.tvEdition);
                ivLogo = itemView.findViewById(R.id.ivLogo);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so the url matches the row that was
                        // tapped.
                        openPaper(papers.get(getAdapterPosition()).url);
                    }
                });
            }
        }
    }
}
