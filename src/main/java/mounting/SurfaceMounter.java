/*
 * Per-surface mounting state: the surface id, its view manager registry and a map from React tag
 * to ViewState, with erased tags, attach items and untyped handles. onViewStateDeleted only clears
 * the state's view reference, leaving its tag and map entry untouched.
 */
package mounting;

import collection.SparseMap;
import com.facebook.react.uimanager.ViewManagerRegistry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurfaceMounter {
    public final int surfaceId;
    public final ViewManagerRegistry viewManagerRegistry;
    public SparseMap erasedTags = new SparseMap(0);
    public Map<Integer, ViewState> tagToViewState = new HashMap<>();
    public Object rootViewManager;
    public Object jsResponderHandler;
    public Object mountItemExecutor;
    public Object themedContext;
    public List<Object> onViewAttachItems = new ArrayList<>();

    public SurfaceMounter(int surfaceId, ViewManagerRegistry viewManagerRegistry) {
        this.surfaceId = surfaceId;
        this.viewManagerRegistry = viewManagerRegistry;
    }

    public static void onViewStateDeleted(ViewState viewState) {
        viewState.view = null;
    }
}
