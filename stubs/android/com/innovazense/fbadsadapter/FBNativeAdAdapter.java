package com.innovazense.fbadsadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the Facebook native-ad adapter (an ad service that can't be had here): it shows the
 * wrapped adapter's rows unchanged, with no ads between them.
 */
public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @SuppressWarnings("unchecked")
    private FBNativeAdAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    public static class Builder {

        private final RecyclerView.Adapter<?> adapter;

        private Builder(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter<?> adapter) {
            return new Builder(adapter);
        }

        /**
         * The interval is ignored and no ad rows are inserted, unlike the library's adapter, which
         * places native ads among the wrapped rows at this interval.
         */
        public Builder adItemInterval(int interval) {
            return this;
        }

        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(adapter);
        }
    }
}
