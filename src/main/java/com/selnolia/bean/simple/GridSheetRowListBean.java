package com.selnolia.bean.simple;

import com.selnolia.api.dataservices.DataListBean;

/**
 * The rows of a worksheet that a query finds.
 */
public class GridSheetRowListBean extends DataListBean<GridSheetRowBean> {

    public GridSheetRowListBean() {
        super(GridSheetRowBean.class);
    }
}
