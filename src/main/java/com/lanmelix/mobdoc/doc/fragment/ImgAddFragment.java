/*
 * Shows a grid of image paths that can be viewed, added and replaced, with the entry "add_icon"
 * treated as a placeholder cell rather than an image. The starting paths travel through the
 * "images" argument into a StringListRequest that feeds ImageGridAdapter, and later edits go
 * straight to that adapter. The public accessors filter the placeholder out, so callers see only
 * real paths. These methods use the adapter built in createView, so the view must exist before
 * they are called.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ImageGridAdapter;
import com.lanmelix.mobdoc.doc.image.ImageViewer2;
import com.lanmelix.mobdoc.doc.request.StringListRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可添加图片的fragment
 */
public class ImgAddFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  private ImageListListener listener;
  private ImageGridAdapter adapter;

  /**
   * The varargs land in the "images" argument as one array, and a call with no paths stores an
   * empty array.
   */
  public static ImgAddFragment newInstance(String... images) {
    ImgAddFragment fragment = new ImgAddFragment();
    Bundle arguments = new Bundle(1);
    arguments.putStringArray("images", images);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.grid_image_layout, null);
    GridView gridView = (GridView) view.findViewById(R.id.common_grid_id);
    gridView.setOnItemClickListener(this);

    String[] imgArray = getArguments().getStringArray("images");
    // A missing array becomes an empty list, so the adapter always gets a list to load.
    List<String> imgList = imgArray == null ? new ArrayList<>(0) : Arrays.asList(imgArray);
    adapter = new ImageGridAdapter(gridView, new StringListRequest(imgList));
    adapter.refresh();

    return view;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    if (adapter != null) {
      String item = (String) adapter.getItem(position);
      if (item != null) {
        // Tapping the placeholder reports the current paths, minus the placeholder, to the
        // listener if one is set. Any other cell opens the viewer at the tapped position with the
        // real paths.
        if (TextUtils.equals(item, "add_icon")) {
          List<String> imageFiles = new ArrayList<>(adapter.getCount());
          imageFiles.addAll(adapter.getItems());
          imageFiles.remove("add_icon");

          if (listener != null) {
            listener.onImagesChanged(imageFiles);
          }

        } else {
          ImageViewer2.start(getActivity(), position, (ArrayList<String>) getImages());
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {

      case 199:
        // A result with request code 199 replaces every item with the path list carried in the
        // "view_image_tag" extra.
        adapter.replaceItems(data.getStringArrayListExtra("view_image_tag"));
        break;
    }
  }

  public void setListener(ImageListListener listener) {
    this.listener = listener;
  }

  public void addImage(String imagePath) {

    if (!TextUtils.isEmpty(imagePath)) {
      adapter.addItem(imagePath);
    }
  }

  public void setImages(List<String> images) {

    if (images != null) {
      adapter.replaceItems(images);
    }
  }

  public int getImageCount() {

    // Example: three paths plus the placeholder give an adapter count of 4, and the placeholder
    // check subtracts 1 to return 3.
    return adapter.getCount() - (adapter.getItems().contains("add_icon") ? 1 : 0);
  }

  public List<String> getImages() {

    List<String> imageFiles = new ArrayList<>(adapter.getCount());
    imageFiles.addAll(adapter.getItems());
    // List.remove drops only the first "add_icon" entry.
    imageFiles.remove("add_icon");
    return imageFiles;
  }

  public interface ImageListListener {

    void onImagesChanged(List<String> imagePaths);
  }
}
