/*
 * Binds the recording list screen's state (loading, selected, error, empty and a title) to its
 * views. Each setter stores its value in an inherited field, ORs a dirty bit under the object's
 * lock, notifies the property id and asks for a rebind. executeBindings later takes and clears all
 * bits at once, then updates only the views whose inputs changed. invalidateAll sets bit 0x20,
 * which every check in executeBindings includes, so one full pass refreshes everything and also
 * selects the title view. The extra high bits that executeBindings ORs into its local copy only
 * record which branch each value took.
 */
package app.databinding.recording

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.X7
import com.quadelix.droiddashcam.R
import com.quadelix.droiddashcam.base.ui.view.TextOutlineView
import app.databinding.BindingAdapters

class RecordingPanelBinding(
    bindingComponent: Any?,
    root: View?,
    panel: FrameLayout,
    toolbar: Toolbar,
    countText: TextView,
    titleText: TextOutlineView,
    progressBar: ProgressBar,
    recyclerView: RecyclerView,
    infoText: TextView,
    actionButton: AppCompatButton
) : ListScreenBinding(bindingComponent, root, panel, toolbar, countText, titleText, progressBar, recyclerView, infoText, actionButton) {
    
    /**
     * Pending-change bits, touched only inside synchronized(this). Setters OR bits in and
     * executeBindings swaps the whole set for zero, so a change made during a rebind is kept for
     * the next one.
     */
    @JvmField
    var dirtyFlags: Long = 0L
    
    /** The views under the names the app's mapper uses. */
    @JvmField
    val textView: TextView = subtitleText
    @JvmField
    val outlineView: TextOutlineView = titleText
    @JvmField
    val secondaryTextView: TextView = countText

    /** Public for the app's mapper, which builds this binding. */
    public override fun setRootTag(view: View) {
        super.setRootTag(view)
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()
        
        init {
            sViewsWithIds.put(R.id.toolbar, 7)
            sViewsWithIds.put(R.id.ad_container, 8)
        }
    }
    
    override fun invalidateAll() {
        synchronized(this) {
            // Setting 0x20 alone is enough, because every mask tested in executeBindings contains
            // that bit.
            dirtyFlags = 32L
        }
        requestRebind()
    }
    
    /**
     * True while any dirty bit is still set, meaning a setter or invalidateAll ran after the last
     * executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }
    
    /**
     * No observable fields are watched, so changes arrive only through the setters below.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Sends binding variable ids 11, 39 and 42 to the matching setter and reports true; any other
     * id is refused with false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            11 -> setTitle(variable as String?)
            39 -> setLoading(variable as Boolean)
            42 -> setEmpty(variable as Boolean)
            else -> return false
        }
        return true
    }
    
    /**
     * Every setter uses the same order: store the value, mark its bit under the lock, notify the
     * property id, then request the rebind that reads the stored value. Here the title goes into
     * message with bit 0x10.
     */
    override fun setTitle(title: String?) {
        message = title
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(11)
        requestRebind()
    }
    
    /**
     * Stores into isLoading with bit 0x1 and notifies id 39.
     */
    override fun setLoading(loading: Boolean) {
        isLoading = loading
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(39)
        requestRebind()
    }
    
    /**
     * Stores into isEmpty with bit 0x8 and notifies id 42.
     */
    override fun setEmpty(empty: Boolean) {
        isEmpty = empty
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(42)
        requestRebind()
    }
    
    override fun executeBindings() {
        var flags: Long
        // Snapshot and clear under the lock, so the rest of the method works on a private copy
        // without holding it.
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        
        // Dirty bits: 0x1 loading, 0x2 selected, 0x4 error, 0x8 empty, 0x10 title, 0x20 everything
        val currentlyLoading = isLoading
        var firstTime = isSelected
        val showError = isError
        val showEmpty = isEmpty
        val currentTitle = message
        
        // 0x27 covers loading, selected, error and full refresh, the inputs to the subtitle
        // visibility; 0x800 marks loading and 0x400 not loading.
        var flagsTemp = flags and 0x27L
        if (flagsTemp != 0L) {
            flags = if (currentlyLoading) {
                flags or 0x800L
            } else {
                flags or 0x400L
            }
        }
        
        val firstTimeLoading = flags and 0x22L
        var alphaValue = 0f
        var titleText: String? = null
        var listVisibility = 0
        
        // Runs only on a selected change or a full refresh. Selected picks bias 0.4, the
        // no_recordings text and list visibility 4 (INVISIBLE); otherwise it picks bias 0.5,
        // clip_loading and 0 (VISIBLE).
        if (firstTimeLoading != 0L) {
            if (firstTime) {
                flags = flags or 0x208080L
            } else {
                flags = flags or 0x104040L
            }
            
            if (firstTime) {
                alphaValue = 0.4f
            } else {
                alphaValue = 0.5f
            }
            
            titleText = if (firstTime) {
                subtitleText.resources.getString(R.string.no_recordings)
            } else {
                subtitleText.resources.getString(R.string.clip_loading)
            }
            
            listVisibility = if (firstTime) {
                4
            } else {
                0
            }
        }
        
        val loadingOrNoError = flags and 0x26L
        if (loadingOrNoError != 0L) {
            if (showError) {
                flags = flags or 0x2000L
            } else {
                flags = flags or 0x1000L
            }
        }
        
        // 0x30 means the title or everything changed; titleString then becomes message, with null
        // turned into an empty string.
        val emptyTitleCheck = flags and 0x30L
        var titleIsNull = false
        if (emptyTitleCheck != 0L) {
            titleIsNull = currentTitle == null
            flags = flags or if (titleIsNull) 0x80000L else 0x40000L
        }
        
        var loadingButNoError = false
        // 0x800 is set only when loading, so loadingButNoError can be true only while loading with
        // no error.
        if (flags and 0x800L != 0L) {
            if (flags and 0x26L != 0L) {
                if (showError) {
                    flags = flags or 0x2000L
                } else {
                    flags = flags or 0x1000L
                }
            }
            loadingButNoError = !showError
        }
        
        var titleString: String? = null
        if (emptyTitleCheck != 0L) {
            titleString = currentTitle ?: ""
        }
        
        flagsTemp = flags and 0x27L
        var showListAndLoading = false
        if (flagsTemp != 0L) {
            // Example: after setLoading(true) with isError false this is true, and it later keeps
            // the subtitle visible even when not selected.
            showListAndLoading = currentlyLoading && loadingButNoError
            flags = if (showListAndLoading) {
                flags or 0x800000L
            } else {
                flags or 0x400000L
            }
        }
        
        if (flags and 0x401000L != 0L && flags and 0x22L != 0L) {
            if (firstTime) {
                flags = flags or 0x208080L
            } else {
                flags = flags or 0x104040L
            }
        }
        
        val progressVisibilityCheck = flags and 0x26L != 0L
        var progressVisibility = 0
        
        if (progressVisibilityCheck) {
            // The progress bar is visible (0) when there is an error or the state is selected, and
            // GONE (8) otherwise.
            val errorOrFirstTime = showError || firstTime
            flags = flags or if (errorOrFirstTime) 0x20000L else 0x10000L
            if (!errorOrFirstTime) {
                progressVisibility = 8
            }
        }
        
        val countTextVisibility = flags and 0x27L != 0L
        var countTextVisibilityValue = 0
        
        if (countTextVisibility) {
            // firstTime is changed only here, after the text, bias and list values were already
            // taken from the original selected state, so those stay as they were.
            if (showListAndLoading) {
                firstTime = true
            }
            // The subtitle shows (0) when selected or loading without error; otherwise it is GONE
            // (8).
            flags = flags or if (firstTime) 0x200L else 0x100L
            if (!firstTime) {
                countTextVisibilityValue = 8
            }
        }
        
        val textVisibility = flags and 0x22L != 0L
        if (textVisibility) {
            BindingAdapters.setTitle(subtitleText, titleText)
            // The value held in alphaValue is applied as the subtitle's vertical bias; the cast
            // requires ConstraintLayout params.
            subtitleText.layoutParams = (subtitleText.layoutParams as ConstraintLayout.LayoutParams).apply {
                verticalBias = alphaValue
            }
            recyclerView.visibility = listVisibility
        }
        
        if (countTextVisibility) {
            subtitleText.visibility = countTextVisibilityValue
        }
        
        if (emptyTitleCheck != 0L) {
            // this. is needed because the local titleText string shadows the view property.
            BindingAdapters.setTitle(this.titleText, titleString)
        }
        
        val marqueeEnable = flags and 0x20L != 0L
        if (marqueeEnable) {
            // Set only on a full refresh and never reset to false here.
            this.titleText.isSelected = true
        }
        
        if (flags and 0x26L != 0L) {
            progressBar.visibility = progressVisibility
        }
        
        val emptyVisibility = flags and 0x28L != 0L
        if (emptyVisibility) {
            // Both the count text and the action button get showEmpty through X7.E when the empty
            // state or everything changed.
            X7.E(countText, showEmpty)
            X7.E(actionButton, showEmpty)
        }
    }
}
