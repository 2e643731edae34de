/*
 * Feeds a list of banner beans into a banner carousel. The carousel base class keeps the list and
 * calls onCreateHolder and then onBindView for each page. Each page's holder wraps a view binding,
 * and Glide fills its image view from the bean's image URL with a fade-in.
 */
package com.quavidex.desheng.main.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quavidex.desheng.databinding.ItemBannerBinding;
import com.quavidex.desheng.http.bean.BannerListBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerListAdapter extends BannerAdapter<BannerListBean.BannerBean, RecyclerView.ViewHolder> {


    public BannerListAdapter(List<BannerListBean.BannerBean> BannerDataList) {
        super(BannerDataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot leaves it to the RecyclerView to attach the view;
        // attaching it here as well would add it to the parent twice.
        ItemBannerBinding binding = ItemBannerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BannerDataViewHolder(binding);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerListBean.BannerBean data, int position, int size) {
        // The cast holds because onCreateHolder returns only this holder type.
        BannerDataViewHolder dataViewHolder = (BannerDataViewHolder) holder;
        // Glide is tied to the item view so the request follows that view's lifecycle; the
        // cross-fade softens the change when a recycled page gets a new image.
        Glide.with(dataViewHolder.itemView)
                .load(data.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(dataViewHolder.binding.ivBannerImage);

    }

    private static class BannerDataViewHolder extends RecyclerView.ViewHolder {

        ItemBannerBinding binding;

        public BannerDataViewHolder(ItemBannerBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
