/*
 * Offers a single-choice list of ItemBean entries and reports the one picked. show() does not
 * display this dialog itself. Instead it builds and shows a separate AlertDialog whose rows come
 * from ItemAdapter, with the entry matching selectedItem's value pre-checked. Tapping a row passes
 * that bean to the OnItemChangedListener and dismisses the built dialog.
 */
package com.calrevo.hk.srbp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.calrevo.hk.common.pojo.I18NInfo;
import com.calrevo.hk.common.pojo.ItemBean;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.google.common.collect.Lists;

import java.util.List;

public class MySingleChoiceAlertDialog<T extends ItemBean> extends AlertDialog {
    private String title;
    private List<T> beanList;
    private T selectedItem;
    private OnItemChangedListener listener;

    public MySingleChoiceAlertDialog(Context context) {
        super(context);
    }

    public MySingleChoiceAlertDialog(Context context, String title, List<T> beanList, T selectedItem, OnItemChangedListener listener) {
        super(context);
        this.title = title;
        this.beanList = beanList;
        this.listener = listener;
        this.selectedItem = selectedItem;
    }

    @Override
    public void show() {
        // With no list, nothing is shown and only a log line is written.
        if (beanList == null) {
            Log.i("", "#### 没有班次");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        // -1 leaves every row unchecked. If several items share the selected value, the last one
        // found is checked, since the loop does not stop at a match.
        int selectedIndex = -1;
        List<String> shiftNames = Lists.newArrayList();
        for (int i = 0; i < beanList.size(); i++) {
            T item = beanList.get(i);
            if (selectedItem != null && item.getValue().equals(selectedItem.getValue())) {
                selectedIndex = i;
            }
            // 补充text值
            if (item instanceof I18NInfo && StringUtils.isEmpty(item.getText())) {
                // Writes the localized text back into the caller's bean, so later uses of the same
                // object see it.
                item.setText(LanguageUtils.getI18nContent(getContext(), (I18NInfo)item));
            }
            shiftNames.add(item.getText());
        }
        // The clicked index picks the bean from beanList, which is the same list the adapter draws
        // its rows from.
        builder.setSingleChoiceItems(new ItemAdapter(getContext(), R.layout.dialog_item_radionbutton, beanList), selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemChanged(beanList.get(which));
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public interface OnItemChangedListener<T extends ItemBean> {
        void onItemChanged(T newItem);
    }

    /**
     * Builds each row by inflating the given layout anew, showing the bean's text and keeping the
     * bean as the row's tag. A bean whose isEnable() is false gets a disabled row with its click
     * listener cleared.
     */
    class ItemAdapter<T extends ItemBean> extends ArrayAdapter {
        private int mresource;

        public ItemAdapter(Context context, int resouce, List<ItemBean> objects) {
            super(context, resouce, objects);
            this.mresource = resouce;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemBean filedInfo = (ItemBean) this.getItem(position);
            View cell_layout = LayoutInflater.from(this.getContext()).inflate(this.mresource, parent, false);
            CheckedTextView textView = cell_layout.findViewById(R.id.text1);
            textView.setText(filedInfo.getText());
            textView.setTag(filedInfo);
            if (!filedInfo.isEnable()) {
                textView.setEnabled(false);
                textView.setOnClickListener(null);
            }
            return cell_layout;
        }
    }

}
