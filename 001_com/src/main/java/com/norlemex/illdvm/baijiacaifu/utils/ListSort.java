/*
 * Sorts a list in place by the value that a named public no-argument getter returns for each
 * element, looked up by reflection on every comparison. Both overloads hand an anonymous
 * Comparator to Collections.sort. The three-argument form compares the getter results as strings.
 * The four-argument form casts them to Integer, Long or Double according to a type code. The exact
 * string "desc" reverses the order by swapping the operands. Reflection failures are caught inside
 * the comparator and the pair is then treated as equal.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSort<E> {
    /**
     * Only the literal "desc" reverses the order and SORT_METHOD_DEFAULT is never compared
     * against, so any other value, null included, sorts ascending.
     */
    public static final String SORT_METHOD_DEFAULT = "asc";	// 默认为升序排序
    public static final String SORT_METHOD_DESC = "desc";	// 降序排序

    /**
     * Type codes for the four-argument Sort. A code outside 1 to 4 matches no case and leaves
     * every comparison at 0, and because Collections.sort is stable the list then keeps its order.
     */
    public static final int TYPE_String = 1;
    public static final int TYPE_Int = 2;
    public static final int TYPE_Long = 3;
    public static final int TYPE_Double = 4;

    /**
     * 默认排序方式String 方式
     */
    public void Sort(List<E> list, final String method, final String sort){
        // Values are compared as strings, so numbers sort by character: getters returning 9 and 10
        // give "10" before "9" in ascending order, because '1' is below '9'.
        Collections.sort(list, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                int ret = 0;
                try {
                    // getMethod finds only public methods, inherited ones included. Each element
                    // is looked up on its own class, so a list can mix classes that share the
                    // getter name.
                    Method m1 = a.getClass().getMethod(method);
                    Method m2 = b.getClass().getMethod(method);
                    if(sort != null && "desc".equals(sort))
                        //倒序
                        ret = m2.invoke(b).toString().compareTo(m1.invoke(a).toString());
                    else
                        //正序
                        ret = m1.invoke(a).toString().compareTo(m2.invoke(b).toString());
                } catch (NoSuchMethodException ne) {
                } catch (IllegalArgumentException ne) {
                    ne.printStackTrace();
                } catch (IllegalAccessException ne) {
                    ne.printStackTrace();
                } catch (InvocationTargetException ne) {
                    ne.printStackTrace();
                }
                return ret;
            }
        });
    }


    /**
     * 指定字段类型排序方式
     */
    public void Sort(List<E> list, final String method, final String sort, final int type){
        Collections.sort(list, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                int ret = 0;
                try {
                    Method m1 = a.getClass().getMethod(method);
                    Method m2 = b.getClass().getMethod(method);
                    // The getter must return a non-null value of the wrapper type that matches the
                    // code. Another type raises ClassCastException and null raises
                    // NullPointerException; neither is caught here, so it escapes
                    // Collections.sort.
                    switch (type) {
                        case TYPE_String:		// 字符串类型
                            if(sort != null && "desc".equals(sort))
                                ret = m2.invoke(b).toString().compareTo(m1.invoke(a).toString());		//倒序
                            else
                                ret = m1.invoke(a).toString().compareTo(m2.invoke(b).toString());		//正序
                            break;
                        case TYPE_Int:		// int类型
                            Integer int1 = (Integer)m1.invoke(a);
                            Integer int2 = (Integer)m2.invoke(b);
                            if(sort != null && "desc".equals(sort))
                                ret = int2.compareTo(int1);		// 倒序
                            else
                                ret = int1.compareTo(int2);		// 正序
                            break;
                        case TYPE_Long:		// long类型
                            Long long1 = (Long)m1.invoke(a);
                            Long long2 = (Long)m2.invoke(b);
                            if(sort != null && "desc".equals(sort))
                                ret = long2.compareTo(long1);		// 倒序
                            else
                                ret = long1.compareTo(long2);		// 正序
                            break;
                        case TYPE_Double:		// double类型
                            // Double.compareTo ranks NaN above every other value and -0.0 below
                            // 0.0, so with "desc" the NaN items come first.
                            Double double1 = (Double)m1.invoke(a);
                            Double double2 = (Double)m2.invoke(b);
                            if(sort != null && "desc".equals(sort))
                                ret = double2.compareTo(double1);
                            else
                                ret = double1.compareTo(double2);
                            break;
                    }
                } catch (NoSuchMethodException ne) {
                } catch (IllegalArgumentException ne) {
                    ne.printStackTrace();
                } catch (IllegalAccessException ne) {
                    ne.printStackTrace();
                } catch (InvocationTargetException ne) {
                    ne.printStackTrace();
                }
                return ret;
            }
        });
    }

}
