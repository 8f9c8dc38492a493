/*
 * Backs an expandable list where each group row summarizes one sale and its children list that
 * sale's items. The constructor walks the master map once. Each entry becomes a Sale with two
 * summary lines, its numeric id, and a Product list built from the items map under the same key.
 * The list callbacks then only read that prebuilt salesData. The adapter also implements the
 * group-click callback, which toggles expansion itself.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SalesAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener
{
    /**
     * Used only for its formatCur method when building the summary and item text.
     */
    BaseActivity b = new BaseActivity();
    private final Context context;
    private final Map<String, Map<String,String>> saleMaster;
    private final Map<String, List<Map<String,String>>> saleItems;
    /**
     * Filled once in the constructor, so later changes to the two maps do not reach the list.
     */
    private final List<Sale> salesData;

    public SalesAdapter(Context context, Map<String, Map<String,String>> saleMaster, Map<String, List<Map<String,String>>> saleItems)
    {
        this.context = context;
        this.saleMaster = saleMaster;
        this.saleItems = saleItems;
        this.salesData = new ArrayList<>();
        populateSalesData();
    }

    private void populateSalesData()
    {
        // Numbering is 1-based and follows the master map's iteration order.
        int index = 1;

        for (Map.Entry<String, Map<String,String>> master : saleMaster.entrySet())
        {
            String group = master.getKey();
            Map<String,String> data = master.getValue();
            // Every ".00" substring is removed from the formatted total, so a whole amount drops
            // its cents; for example, a formatted "250.00" becomes "250".
            String amount = b.formatCur(data.get("total")).replace(".00", "");
            String info1 = index+ "  |  " + data.get("cashier") + "  |  " + amount +  "  |  " + data.get("_date");
            String info2 = data.get("_time")+  "  |  "+data.get("payment_method");
            // Every master entry needs an integer "id". A missing one throws from requireNonNull
            // and a non-numeric one throws NumberFormatException, and either escapes the
            // constructor.
            int id = Integer.parseInt(Objects.requireNonNull(data.get("id")));

            List<Product> products = getProductsForSaleGroup(group);
            Sale sale = new Sale(info1, info2, id, products);
            salesData.add(sale);
            index++;
        }
    }

    private List<Product> getProductsForSaleGroup(String group)
    {
        List<Product> products = new ArrayList<>();

        // A sale with no entry in the items map gets an empty list, so its group expands to no
        // children.
        List<Map<String, String>> items = saleItems.get(group);
        if (items != null)
        {
            for (Map<String, String> item : items)
            {
                String price = b.formatCur(item.get("amount")).replace(".00", "");
                String name = item.get("name");
                String info =  "Qty: "+item.get("quantity") + "  |  " + "Amt: "+price + "  |  " +item.get("discount");
                products.add(new Product(name, info));
            }
        }
        return products;
    }

    @Override
    public int getGroupCount() {
        return salesData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return salesData.get(groupPosition).getProducts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return salesData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return salesData.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds returning false tells the list view not to rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, android.view.ViewGroup parent) {
        // Each call inflates a fresh view and ignores convertView, so no recycled view is reused.
        View groupView = getInflatedView(R.layout.template_sale_master_row);
        TextView info1 = groupView.findViewById(R.id.sale_master_info1);
        TextView info2 = groupView.findViewById(R.id.sale_master_info2);
        Button menu = groupView.findViewById(R.id.sale_master_menu);
        Button toggle = groupView.findViewById(R.id.sale_master_toggle);

        info1.setText(salesData.get(groupPosition).getMasterInfo1());
        info2.setText(salesData.get(groupPosition).getMasterInfo2());
        // Both buttons have their layout ids replaced by the sale's numeric id, so getId() on
        // either returns that sale's id.
        menu.setId(salesData.get(groupPosition).getMasterId());
        toggle.setId(salesData.get(groupPosition).getMasterId());

        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, android.view.ViewGroup parent)
    {
        View childView = getInflatedView(R.layout.template_sale_item_row);
        final Product product = (Product) getChild(groupPosition, childPosition);

        TextView proName = childView.findViewById(R.id.sale_item_name);
        TextView proInfo = childView.findViewById(R.id.sale_item_info);

        proName.setText(product.getProName());
        proInfo.setText(product.getProInfo());

        return childView;
    }

    private View getInflatedView(int layoutResource)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's own top-level layout params are not
        // applied.
        return inflater.inflate(layoutResource, null);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // Returning true consumes the click, so the ExpandableListView skips its default toggle
        // and the group does not flip twice.
        if (parent.isGroupExpanded(groupPosition))
        {
            parent.collapseGroup(groupPosition);
        }
        else
        {
            parent.expandGroup(groupPosition);
        }
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Item rows are display only and cannot be selected.
        return false;
    }
}
