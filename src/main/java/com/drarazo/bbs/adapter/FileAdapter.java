/*
 * Binds each File bean to an item_file row, showing its name, its size and its upload time.
 */
package com.drarazo.bbs.adapter;

import com.drarazo.bbs.R;
import com.drarazo.bbs.bean.File;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class FileAdapter extends BaseRecyclerAdapter<File> {

    public FileAdapter(List<File> data) {
        super(R.layout.item_file, data);
    }

    @Override
    protected void bindView(BaseByViewHolder<File> holder, File bean, int position) {
        holder.setText(R.id.filename, bean.getFilename());
        holder.setText(R.id.filesize, bean.getFilesize());
        // The time is shown with the "上传" suffix appended, as a plain string concatenation.
        holder.setText(R.id.time, bean.getAtime() + "上传");
    }
}
