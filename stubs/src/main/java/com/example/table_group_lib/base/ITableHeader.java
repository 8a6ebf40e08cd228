// Stand-in for com.example.table_group_lib.base.ITableHeader (the table module not in the tree): one header cell - sortable flag, table id, title, sort state and column index, in the slots the app fills.
package com.example.table_group_lib.base;

public interface ITableHeader {
    /** whether a click on this header sorts its column */
    boolean isSortable();

    /** the table id the app hands in */
    String getTitle2();

    /** the title shown in the header cell */
    String getKey();

    /** the sort state: -1 unsorted, 0 descending, 1 ascending */
    int getWidth();

    /** the column index reported to OnTableClickListener.onHeaderClick */
    int getWeight();
}
