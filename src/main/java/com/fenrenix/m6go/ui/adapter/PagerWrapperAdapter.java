/*
 * Wraps another RecyclerView adapter and forwards view creation, binding, counts, view types, ids
 * and observers to it. After each bind it forces the item view to span the pager's content area
 * along the scroll axis. The size is read from the pager at bind time, so items follow its current
 * width or height.
 */
package com.fenrenix.m6go.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.m6go.ui.widget.RecyclerViewPager;

/**
 * Decorator adapter that sizes each item to the pager's width (or height) minus its padding.
 *
 * @param <VH> the ViewHolder type of the wrapped adapter
 */
public class PagerWrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
   /**
    * The inner adapter that does the real work. The stable-id flag and every observer are mirrored
    * onto it.
    */
   public RecyclerView.Adapter<VH> wrappedAdapter;
   private final RecyclerViewPager pager;

   public PagerWrapperAdapter( RecyclerViewPager pager, RecyclerView.Adapter<VH> wrappedAdapter) {
      this.wrappedAdapter = wrappedAdapter;
      this.pager = pager;
      // Copies the inner adapter's stable-id flag. The override below pushes it back, so both
      // adapters agree.
      setHasStableIds(wrappedAdapter.hasStableIds());
   }

   @Override
   public VH onCreateViewHolder(ViewGroup parent, int viewType) {
      return wrappedAdapter.onCreateViewHolder(parent, viewType);
   }

   @Override
   public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
      // Registering the observer on both adapters lets change notifications raised by the inner
      // adapter reach the RecyclerView directly.
      super.registerAdapterDataObserver(observer);
      wrappedAdapter.registerAdapterDataObserver(observer);
   }

   @Override
   public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
      super.unregisterAdapterDataObserver(observer);
      wrappedAdapter.unregisterAdapterDataObserver(observer);
   }

   @Override
   public void onBindViewHolder(VH holder, int position) {
      // The inner adapter binds first, so the size set below overrides any layout params it
      // assigned.
      wrappedAdapter.onBindViewHolder(holder, position);
      View view = holder.itemView;
      // A view without layout params gets MATCH_PARENT in both directions. Only one axis is then
      // overridden.
      ViewGroup.LayoutParams lp = view.getLayoutParams() == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
            : view.getLayoutParams();
      // In the horizontal case, a 1080 px pager with 40 px padding on each side gives items 1000
      // px wide. The vertical case uses height and top/bottom padding instead. The other dimension
      // is left as it is.
      if (pager.getLayoutManager().canScrollHorizontally()) {
         lp.width = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
      } else {
         lp.height = pager.getHeight() - pager.getPaddingTop() - pager.getPaddingBottom();
      }
      view.setLayoutParams(lp);
   }

   @Override
   public void setHasStableIds(boolean hasStableIds) {
      super.setHasStableIds(hasStableIds);
      wrappedAdapter.setHasStableIds(hasStableIds);
   }

   @Override
   public int getItemCount() {
      return wrappedAdapter.getItemCount();
   }

   @Override
   public int getItemViewType(int position) {
      return wrappedAdapter.getItemViewType(position);
   }

   @Override
   public long getItemId(int position) {
      return wrappedAdapter.getItemId(position);
   }
}
