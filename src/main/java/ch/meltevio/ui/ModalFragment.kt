/*
 * Shows a full-screen dialog that loads the navigation argument url in a MelteVioWebView and
 * adjusts its header controls to whichever known page that url matches. The host must implement
 * ModalFragmentCallback, because onAttach casts the context to it, and must be a HomeActivity,
 * whose customerViewModel supplies the header title, the loading state and, for the login page, a
 * flag that closes the modal. Views are bound in onViewCreated before onActivityCreated uses them.
 * The club card page raises window brightness, which onDestroyView sets back, and every dismissal
 * asks the callback to reload.
 */
package ch.meltevio.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.meltevio.LOGIN_PAGE
import ch.meltevio.MAX_SCREEN_BRIGHTNESS
import ch.meltevio.R
import ch.meltevio.activity.HomeActivity
import ch.meltevio.model.Page
import ch.meltevio.utils.UrlUtil
import ch.meltevio.widget.MelteVioWebView

class ModalFragment : DialogFragment() {

  interface ModalFragmentCallback {
    fun onModalDialogFinish(reloadPage: Boolean? = null)
  }

  private lateinit var modalWebView: MelteVioWebView
  private lateinit var cancelLabel: TextView
  private lateinit var secure: ImageView
  private lateinit var headerLabel: TextView
  private var isUserLoggedOut: Boolean? = null
  private lateinit var modalLoadingProgressBar: ProgressBar
  lateinit var callback: ModalFragmentCallback
  private lateinit var header: ConstraintLayout
  var forceRefresh: Boolean? = null
  private var curBrightnessValue: Float? = null
  val args: ModalFragmentArgs by navArgs()

  // =============================================================================================
  //  CREATION
  // =============================================================================================
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Throws ClassCastException if the host does not implement the callback; onDismiss relies on
    // it being set.
    callback = context as ModalFragmentCallback
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run before onCreateDialog builds the dialog, or the full-screen theme is not applied.
    setStyle(STYLE_NORMAL, R.style.Theme_App_Dialog_FullScreen)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // Back is handled on key-up only; returning true consumes it, so web history is walked back
    // before the modal is popped, and a modal that can't be cancelled stays.
    dialog.setOnKeyListener { _, keyCode, event ->
      if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
        // handle back button's click listener
        if (modalWebView.canGoBack()) {
          modalWebView.goBack()
        } else if (isCancelable) {
          findNavController().popBackStack()
        }
        true
      } else {
        false
      }
    }

    return dialog
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.dialog_layout, container, false)
  }

  private lateinit var rootContainer: ConstraintLayout

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    modalWebView = view.findViewById(R.id.modalWebView)
    cancelLabel = view.findViewById(R.id.cancelLabel)
    secure = view.findViewById(R.id.secure)
    headerLabel = view.findViewById(R.id.headerLabel)
    modalLoadingProgressBar = view.findViewById(R.id.modalLoadingProgressBar)
    header = view.findViewById(R.id.header)
    // The layout root must be a ConstraintLayout or this cast throws; the insets listener pads
    // this view.
    rootContainer = view as ConstraintLayout
    // Must come after rootContainer is assigned, since the listener reads that lateinit field.
    setupModalWindowInsets()

    if (args.url == UrlUtil.generateUrlForPage(Page.DatenschutzChange)) {
      // With isCancelable false, back does nothing once web history runs out, and the dialog
      // itself cannot be cancelled.
      isCancelable = false
    }

    requireDialog().window?.setWindowAnimations(R.style.DialogAnimation)

    modalWebView.initCallbacks(context)
    modalWebView.loadUrl(args.url ?: "")
    // Popping the dialog destination dismisses it, which leads to onDismiss and the callback.
    cancelLabel.setOnClickListener { findNavController().popBackStack() }
    secure.setOnClickListener { showSecureDialog() }
  }

  private fun showSecureDialog() {
    // Built on the activity so the alert appears over the full-screen dialog.
    val builder = AlertDialog.Builder(requireActivity())
    builder
        .setTitle(resources.getString(R.string.alert_security_title_text))
        .setMessage(resources.getString(R.string.alert_security_secure_connection_message_text))
        .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
        .show()
  }

  /**
   * Runs after onViewCreated, so every lateinit view used below is already bound.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Captured before the club card branch raises brightness, so onDestroyView can put back the
    // window's own value (-1f, the default, follows the system brightness).
    curBrightnessValue = requireActivity().window.attributes.screenBrightness

    (requireActivity() as HomeActivity).customerViewModel.modalTitle.observe(viewLifecycleOwner) {
        value: String ->
      updateToolbar(value)
    }
    (requireActivity() as HomeActivity).customerViewModel.modalProgressVisibility.observe(
        viewLifecycleOwner) { visible: Boolean ->
      showProgressBar(visible)
      if (visible) {
        // While loading is shown, the window resizes for the keyboard and the web view takes focus
        // so input fields can receive it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        modalWebView.requestFocusFromTouch()
      }
    }

    // Only the login modal watches for login completion; other urls never close on that flag.
    if (args.url == LOGIN_PAGE) {
      (requireActivity() as HomeActivity).customerViewModel.modalLoginFinished.observe(
          viewLifecycleOwner) { loginFinished: Boolean ->
        if (loginFinished) {
          // The flag is reset after popping because LiveData replays its last value to new
          // observers, and a stale true would close the next login modal at once.
          findNavController().popBackStack()
          (requireActivity() as HomeActivity).customerViewModel.modalLoginFinished.value = false
        }
      }
    } else if (args.url == UrlUtil.generateUrlForPage(Page.ClubCard)) {
      // Hide Secure label
      secure.visibility = View.INVISIBLE
      secure.isEnabled = false

      val layoutParams = requireActivity().window.attributes
      // The attributes must be set back on the window to take effect.
      layoutParams.screenBrightness = MAX_SCREEN_BRIGHTNESS
      // Brightness is changed for the whole activity window, not just this dialog, so it outlasts
      // the modal until onDestroyView.
      requireActivity().window.attributes = layoutParams
    } else if (args.url == UrlUtil.generateUrlForPage(Page.DatenschutzChange)) {
      // Hide Secure label
      secure.visibility = View.GONE
      secure.isEnabled = false

      // Hide cancel label
      cancelLabel.visibility = View.GONE
      cancelLabel.isEnabled = false
      // Show header label
      headerLabel.visibility = View.VISIBLE
      headerLabel.isEnabled = false
    } else if (args.url == UrlUtil.generateUrlForPage(Page.Stores)) {
      // Hide Secure label
      secure.visibility = View.GONE
    }
  }

  // =============================================================================================
  //  METHODS
  // =============================================================================================
  private fun updateToolbar(title: String) {
    // A blank title leaves the previous header text in place.
    if (!title.isBlank()) {
      headerLabel.text = title
    }
  }

  private fun showProgressBar(show: Boolean) {
    modalLoadingProgressBar.visibility = if (show) View.VISIBLE else View.GONE
  }

  private fun setupModalWindowInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(rootContainer) { v: View?, windowInsets: WindowInsetsCompat
        ->
      val safeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
      // Converts 4 dp to pixels; at density 3.0 this gives 12 px.
      val statusBarPadding = (4 * resources.displayMetrics.density).toInt()
      // Top padding is the status bar inset plus 4 dp, for example a 72 px inset at density 3.0
      // gives 84 px.
      rootContainer.setPadding(
          rootContainer.paddingLeft,
          safeInsets.top + statusBarPadding,
          rootContainer.paddingRight,
          rootContainer.paddingBottom)
      // The second call reads back the new paddingTop, so only the bottom changes, to the
      // navigation bar inset.
      rootContainer.setPadding(
          rootContainer.paddingLeft,
          rootContainer.paddingTop,
          rootContainer.paddingRight,
          safeInsets.bottom)
      // The insets are returned unchanged, so child views still receive them.
      windowInsets
    }
  }

  // =============================================================================================
  //  Lifecycle stuff
  // =============================================================================================

  override fun onStop() {
    super.onStop()
  }

  override fun onDestroyView() {
    // Null only if onActivityCreated never ran; otherwise the captured value is put back for every
    // page, not only the club card.
    curBrightnessValue?.let {
      val layoutParams = requireActivity().window.attributes
      layoutParams.screenBrightness = it
      requireActivity().window.attributes = layoutParams
    }
    super.onDestroyView()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Called on every dismissal, whether by back, the cancel label or login completion, and always
    // requests a reload.
    callback.onModalDialogFinish(true)
  }
}
