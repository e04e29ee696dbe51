package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The columns of a worksheet that a query finds.
 */
public class GridSheetColumnListBean extends DataListBean<GridSheetColumnBean> {

    public GridSheetColumnListBean() {
        super(GridSheetColumnBean.class);
    }
}
