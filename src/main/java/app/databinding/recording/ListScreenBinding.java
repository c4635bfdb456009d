/*
 * Abstract holder for a list screen: a container, toolbar, title and subtitle, progress bar,
 * RecyclerView, count text and action button. It also has state fields for selection, loading,
 * error, empty and a message. Unlike the other bindings here it extends ViewDataBinding directly
 * and reserves no observed-field slots, so state changes reach the views only through the setters
 * an implementation provides.
 */
package app.databinding.recording;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quadelix.droiddashcam.base.ui.view.TextOutlineView;

import androidx.databinding.ViewDataBinding;

public abstract class ListScreenBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final Toolbar toolbar;
    public final TextView subtitleText;
    public final TextOutlineView titleText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView countText;
    public final AppCompatButton actionButton;
    public boolean isSelected;
    public boolean isLoading;
    public String message;
    public boolean isError;
    public boolean isEmpty;

    public ListScreenBinding(
            Object bindingComponent,
            View root,
            FrameLayout container,
            Toolbar toolbar,
            TextView subtitleText,
            TextOutlineView titleText,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            TextView countText,
            AppCompatButton actionButton) {
        super(bindingComponent, root, 0);
        this.container = container;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.actionButton = actionButton;
    }

    /**
     * setTitle, setLoading and setEmpty are the only declared setters; an implementation decides
     * which state fields they write.
     */
    public abstract void setTitle(String title);

    public abstract void setLoading(boolean loading);

    public abstract void setEmpty(boolean empty);
}
