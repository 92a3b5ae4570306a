/*
 * Abstract factory that yields a BaseViewHolder for a given parent ViewGroup and the
 * LayoutInflater passed in.
 */
package com.bralerix.main.android.adapter.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bralerix.main.android.adapter.holder.BaseViewHolder;

public abstract class ViewHolderFactory {
    public abstract BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);
}
