/*
 * Lets the user tick any of the given device entries and reports the ticked ones. The caller's
 * list is both input and output: each map's "isSelect" sets its initial tick. Pressing confirm
 * writes the final state back into every map, then calls sure with the ticked maps and their
 * indices. Cancel closes the dialog without writing anything back.
 */
package com.cyrario.yunshuiku.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrario.yunshuiku.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备多选弹窗：创建即显示，每条显示 Community 和 devsn，确定后回传选中的条目
 */
public class MultiSelectDialog extends Dialog implements View.OnClickListener {
    private final ArrayList<HashMap<String, Object>> listData;
    private final MultiSelectInterface multiSelectInterface;
    private ListView lvList;

    public MultiSelectDialog(Context context, ArrayList<HashMap<String, Object>> listData,
                             MultiSelectInterface multiSelectInterface) {
        super(context);
        this.listData = listData;
        this.multiSelectInterface = multiSelectInterface;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Labels are built in list order, so ListView position i refers to listData index i, and
        // onClick depends on that match.
        List<String> items = new ArrayList<>();
        for (HashMap<String, Object> map : this.listData) {
            items.add(map.get("Community") + "，编号：" + map.get("devsn"));
        }
        lvList = findViewById(R.id.lv_multi_select);
        lvList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, items));
        lvList.setEmptyView(findViewById(R.id.tv_multi_empty));
        for (int i = 0; i < this.listData.size(); i++) {
            // Boolean.TRUE.equals leaves an entry unticked when "isSelect" is missing, null or not
            // a Boolean.
            lvList.setItemChecked(i, Boolean.TRUE.equals(this.listData.get(i).get("isSelect")));
        }
        findViewById(R.id.tv_multi_cancel).setOnClickListener(this);
        findViewById(R.id.tv_multi_sure).setOnClickListener(this);
        // The constructor shows the dialog itself, so callers only need to construct it.
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_multi_sure:
                SparseBooleanArray checked = lvList.getCheckedItemPositions();
                ArrayList<HashMap<String, Object>> selected = new ArrayList<>();
                List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < listData.size(); i++) {
                    // A null checked array is treated as nothing ticked.
                    boolean isSelect = checked != null && checked.get(i);
                    // Example: with three entries and 0 and 2 ticked, selected is [map0, map2],
                    // array is {0, 2}, and map1's isSelect becomes false.
                    listData.get(i).put("isSelect", isSelect);
                    if (isSelect) {
                        selected.add(listData.get(i));
                        positions.add(i);
                    }
                }
                int[] array = new int[positions.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = positions.get(i);
                }
                // The dialog is already closed by the time sure runs.
                dismiss();
                multiSelectInterface.sure(selected, array);
                break;
            case R.id.tv_multi_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
