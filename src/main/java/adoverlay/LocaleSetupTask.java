/*
 * Runs one of three startup steps picked by kind. Kind 0 hands kind 1 to a new single-thread
 * executor, and kind 1 writes a profile through ProfileWriter. Any other kind, on API 33 and
 * above, copies the language tag kept by AppLocaleStore into the system locale service once, then
 * sets Delegate.localeSyncDone.
 */
package adoverlay;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import callbacks.ResultCallback;
import collections.SetIterator;
import compat.Delegate;
import compat.DelegateImpl;
import compat.LocaleApi24;
import compat.LocaleApi33;
import localelists.LocaleListWrapper;
import localelists.LocaleSet;
import localestore.AppLocaleStore;
import runners.InlineExecutor;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleSetupTask implements Runnable {
	public final int kind;
	public final Context context;

	public LocaleSetupTask(Context context, int kind) {
		this.kind = kind;
		this.context = context;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				// hand the work over to a single background thread
				ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
				// A core size of 0 with an unbounded queue still starts one worker for this task.
				// With zero keep-alive, that thread ends once the queue is empty.
				executor.execute(new LocaleSetupTask(this.context, 1));
				return;

			case 1:
				InlineExecutor inlineExecutor = new InlineExecutor(0);
				ResultCallback callback = ProfileWriter.defaultCallback;
				ProfileWriter.writeProfile(this.context, inlineExecutor, callback, false);
				return;

			default:
				int sdkInt = Build.VERSION.SDK_INT;
				if (sdkInt >= 33) {
					Context appContext = this.context;
					ComponentName name = new ComponentName(appContext, "androidx.appcompat.app.AppLocalesMetadataHolderService");
					PackageManager packageManager = appContext.getPackageManager();
					// The holder component's enabled state marks a finished migration. When the
					// component is already enabled, nothing happens here except setting the flag.
					if (packageManager.getComponentEnabledSetting(name) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
						// if hasn't yet migrated, do so.
						LocaleSet locales;
						if (sdkInt >= 33) {
							WeakReference ref;
							Delegate delegate;
							Context currentContext;
							Object systemService = null;
							// Cleared weak references and delegates without a context are skipped.
							// The first delegate with a context decides the result: its
							// application locales, or the empty set when its locale service is
							// null.
							Iterator it = Delegate.activeDelegates.iterator();
							while (true) {
								SetIterator iterator = (SetIterator) it;
								if (iterator.hasNext()) {
									ref = (WeakReference) iterator.next();
									delegate = (Delegate) ref.get();
									if (delegate == null) continue;
									currentContext = ((DelegateImpl) delegate).context;
									if (currentContext == null) continue;
									systemService = currentContext.getSystemService("locale");
									if (systemService != null) {
										LocaleList list = LocaleApi33.getApplicationLocales(systemService);
										locales = new LocaleSet(new LocaleListWrapper(list));
										break;
									}
								}

								// no locale service found: use the empty set
								locales = LocaleSet.EMPTY;
								break;
							}
						} else {
							locales = Delegate.storedLocales;
							if (locales == null) {
								locales = LocaleSet.EMPTY;
							}
						}

						// Stored tags are applied only when the system reports no application
						// locales, so a list already set there is kept.
						if (locales.list.isEmpty()) {
							String languageTag = AppLocaleStore.readLanguageTag(appContext);
							Object systemService = appContext.getSystemService("locale");
							if (systemService != null) {
								// apply the stored language tags
								LocaleApi33.setApplicationLocales(systemService, LocaleApi24.forLanguageTags(languageTag));
							}
						}

						// mark the component enabled so the migration runs only once
						packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					}
				}

				// Set on every path, including below API 33 and after an earlier migration.
				Delegate.localeSyncDone = true;
		}
	}
}
