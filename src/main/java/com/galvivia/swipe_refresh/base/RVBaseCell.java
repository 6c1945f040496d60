/*
 * Cell base that carries one data item for binding.
 */
package com.galvivia.swipe_refresh.base;

/**
 * fragment用的cell，activity也可以用，看需求
 */
public abstract class RVBaseCell<T> implements Cell {
    public T data;

    public RVBaseCell(T data) {
        this.data = data;
    }
}
