package com.cyrario.yunshuiku.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多选弹窗的确定回调
 */
public interface MultiSelectInterface {
    /**
     * @param listData 选中的条目（原样的 map，isSelect 已置为 true）
     * @param array    选中条目在原列表中的下标
     */
    public void sure(ArrayList<HashMap<String, Object>> listData, int[] array);
}
