/*
 * Maps layout resources to their data binding classes for a module with one bound layout,
 * activity_face_teach. A layout id is first translated to a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then the root view's tag selects the binding class. The inner lookup
 * tables give the reverse mappings, from tag string to layout id and from binding id to name.
 * collectDependencies chains the base adapters mapper so library bindings are resolved as well.
 */
package com.syvavo.bjbus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvavo.bjbus.databinding.ActivityFaceTeachBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
     * layout is not handled here.
     */
    private static final int LAYOUT_ACTIVITYFACETEACH = 1;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_teach, LAYOUT_ACTIVITYFACETEACH);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For example, R.layout.activity_face_teach maps to 1 and enters the switch. Any other
        // layout id gives 0, and the method returns null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYFACETEACH: {
                    // The tag must equal this exact string. Any other non-null tag is rejected
                    // with IllegalArgumentException, and a null tag was already rejected above.
                    if ("layout/activity_face_teach_0".equals(tag)) {
                        return new ActivityFaceTeachBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_face_teach is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-view overload returns null for a null or empty array. After checking that the
        // first view has a tag it still returns null, since no case here builds a binding from
        // several views.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag such as layout/activity_face_teach_0 gives its layout id; unknown tags and null
        // give 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id other than 0, the only entry.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Adds the library's base adapters mapper so bindings defined there are found too.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/activity_face_teach_0", R.layout.activity_face_teach);
        }
    }
}
