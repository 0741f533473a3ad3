package app.search.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.search.core.Headword;
import app.utils.data.DataSource;

public abstract class SuggestionAdapterBase<T extends RecyclerView.a0> extends RecyclerView.e_2<T>
{
    @Override
    public int a()
    {
        return this.source == null ? 0 : this.source.getCount();
    }

    public static class SuggestionHolder extends RecyclerView.a0 implements View.OnClickListener {
        public SuggestionAdapterBase<? extends RecyclerView.a0> adapter;
        public TextView textView;
        public ViewGroup.LayoutParams layoutParams;

        @Override
        public void onClick(View view) {
            if (this.adapter != null && this.adapter.source != null)
            {
                this.adapter.selectedPosition = this.f();
                if (this.adapter.listener != null)
                {
                    Headword headword = this.adapter.source.getItem( this.adapter.selectedPosition );
                    this.adapter.listener.onSuggestionClick( headword );
                }
            }
        }
        public SuggestionHolder( View itemView, SuggestionAdapterBase<? extends RecyclerView.a0> adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener((View.OnClickListener)this);
        }
    }


    public interface SuggestionClickListener
    {
        void onSuggestionClick(Headword headword);
    }

    public SuggestionClickListener listener;
    public DataSource<Headword, Dictionary.Direction> source;
    public DataSource.Listener filter;
    public int selectedPosition;
}
