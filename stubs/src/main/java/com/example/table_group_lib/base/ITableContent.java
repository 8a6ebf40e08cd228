// Stand-in for com.example.table_group_lib.base.ITableContent (the table module not in the tree): one table row, its value a JSON string.
package com.example.table_group_lib.base;

public interface ITableContent {
    String getValue();
}
