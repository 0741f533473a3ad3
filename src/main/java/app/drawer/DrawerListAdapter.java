/*
 * Supplies the rows of an expandable drawer list. Each group row shows a drawer item's title and
 * icon, with its badge and arrow hidden. Each group has one child view holding a vertical
 * RecyclerView with dividers. Child views are inflated once per group position and kept in
 * childViews, so later calls hand back the same view. For an expandable group, the parent is held
 * weakly in anchorView and the shared dictionaryAdapter is attached if one is set.
 */
package app.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.Listeners;
import app.search.view.DictionaryListAdapter;
import app.search.view.DrawerAdapterBase;
import app.navigation.DrawerItems;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.lang.ref.WeakReference;

public class DrawerListAdapter extends DrawerAdapterBase
{
    public DrawerListAdapter(Listeners host)
    {
        super(host);
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View cView, ViewGroup parent)
    {
        Context ctx = parent.getContext();
        // The cached view for this group wins over the passed-in cView, which is discarded.
        if (this.childViews.get(groupPosition) == null)
        {
            cView = LayoutInflater.from(ctx).inflate(LayoutIds.collapsed_group_list, parent, false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);

            DividerItemDecoration divider = new DividerItemDecoration(ctx, layoutManager.getOrientation());
            RecyclerView recyclerView = (RecyclerView) cView.findViewById(ViewIds.collapsed_list);
            recyclerView.addItemDecoration(divider);
            recyclerView.setLayoutManager(layoutManager);
            if (this.getGroup(groupPosition) instanceof DrawerItems.ExpandableItem)
            {
                // A WeakReference does not keep the parent alive once nothing else refers to it.
                this.anchorView = new WeakReference<>(parent);
                DictionaryListAdapter adapter = this.dictionaryAdapter;
                // A null adapter here leaves the list empty for good, because the cached view
                // skips this step on later calls.
                if (adapter != null)
                    recyclerView.setAdapter(adapter);
            }
        }
        else
            cView = this.childViews.get(groupPosition);
        this.childViews.put(groupPosition, cView);
        return cView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        final Object obj = this.groups[groupPosition];
        Context ctx = parent.getContext();
        // Only DrawerItems groups get an inflated view; for any other object a null convertView
        // stays null and is returned as is.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            if (obj instanceof DrawerItems)
                convertView = inflater.inflate(LayoutIds.drawer_group_item, parent, false);
        }
        if (obj instanceof DrawerItems)
        {
            DrawerItems listItem = (DrawerItems) obj;
            ((TextView) convertView.findViewById(ViewIds.text)).setText((ctx.getString(listItem.titleId)));
            ((ImageView) convertView.findViewById(ViewIds.icon)).setImageDrawable(listItem.getIcon(ctx));
            // Badge and arrow are hidden on every bind, reused views included.
            View view = convertView.findViewById(ViewIds.badge);
            view.setVisibility(View.GONE);
            view = convertView.findViewById(ViewIds.expandable_arrow);
            view.setVisibility(View.GONE);
        }
        return convertView;
    }
}
