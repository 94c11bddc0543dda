/*
 * Edits a list of role and coser name pairs. Each row has two EditTexts whose watchers write the
 * typed text into the entity that the row currently shows. The watchers are added once per
 * inflated view and reach their entity through the shared Holder, so rebinding a recycled view
 * only swaps Holder.bean. removeItem drops a row and redraws the list.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.RoleCoserEntity;

/**
 * Role / coser name rows. Typing writes straight into the row's RoleCoserEntity, which the caller
 * shares with this adapter.
 */
public class RoleDrawAdapter extends ListItemAdapter<RoleCoserEntity> {
    public RoleDrawAdapter(Context context) {
        super(context);
    }

    public void removeItem(int position) {
        // A position out of range is ignored, so a stale position from a row that is already gone
        // does nothing.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Watchers are added only when the view is created; adding them on every bind would stack
        // one more pair of watchers each time the view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_role_coser, parent, false);
            holder = new Holder();
            holder.et_role = (EditText) convertView.findViewById(R.id.et_role);
            holder.et_coser = (EditText) convertView.findViewById(R.id.et_coser);
            holder.et_role.addTextChangedListener(new NameWatcher(holder, true));
            holder.et_coser.addTextChangedListener(new NameWatcher(holder, false));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Unbound while the texts are set, so a recycled row does not write into the old entity.
        holder.bean = null;
        // Example: when a view moves from row 2 to row 5, setText fires the watchers while bean is
        // null, so row 2's entity keeps its names.
        RoleCoserEntity bean = list.get(position);
        holder.et_role.setText(bean.getRoleName());
        holder.et_coser.setText(bean.getCoserName());
        // From here on, each edit updates this entity directly; no notifyDataSetChanged is needed,
        // because the field already shows the text.
        holder.bean = bean;
        return convertView;
    }

    private static class Holder {
        EditText et_role;
        EditText et_coser;
        /**
         * The entity that this row's watchers write into; it is null while the row is being
         * rebound.
         */
        RoleCoserEntity bean;
    }

    private static class NameWatcher implements TextWatcher {
        private final Holder holder;
        /**
         * True writes to the role name, and false writes to the coser name.
         */
        private final boolean role;

        NameWatcher(Holder holder, boolean role) {
            this.holder = holder;
            this.role = role;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A text change made while the row has no entity bound, such as during a rebind, is
            // not written anywhere.
            if (holder.bean == null) return;
            if (role) {
                holder.bean.setRoleName(s.toString());
            } else {
                holder.bean.setCoserName(s.toString());
            }
        }
    }
}
