/*
 * Lists local albums, one row per entry in pathList, each row showing an album name beside a cover
 * image loaded by LoadImage from the album's path. Each getView call inflates a new
 * local_album_list_item and starts a new LoadImage task with that row's progress bar. A row that
 * is shown again therefore starts another load.
 */
package com.meldeto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixronex.beauty.camera.R;
import com.utils.LoadImage;
import com.utils.TypefaceTextView;

import java.util.ArrayList;

public class LocalAlbumListAdapter extends BaseAdapter {
    ArrayList<String> pathList;
    ArrayList<String> albumNameList;
    private Context context;

    /**
     * albumNames fills albumNameList and albumPaths fills pathList. getCount uses pathList, so albumNames
     * needs at least as many entries.
     */
    public LocalAlbumListAdapter(Context context,ArrayList<String> albumNames,ArrayList<String> albumPaths) {
        this.context = context;
        this.pathList = albumPaths;
        this.albumNameList = albumNames;
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position; callers use it to index their own name and path lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewLayout = (RelativeLayout)inflater.inflate(R.layout.local_album_list_item, null);
        RelativeLayout mLayout=(RelativeLayout)viewLayout.findViewById(R.id.mLayout);


        ImageView albumIcon=(ImageView)viewLayout.findViewById(R.id.local_album_icon);
        ProgressBar progressBar=(ProgressBar)viewLayout.findViewById(R.id.local_album_progress_bar);
         // Each call starts a separate task, handing it the icon view, the path at this position
         // and the row's progress bar.
         new LoadImage(albumIcon,pathList.get(position),progressBar).execute();
        TypefaceTextView quoteTextView=(TypefaceTextView)viewLayout.findViewById(R.id.local_album_name);
        // Reads albumNameList at the same position as pathList, so the two lists must stay in the
        // same order.
        quoteTextView.setText(albumNameList.get(position));
        return viewLayout;
    }

}
