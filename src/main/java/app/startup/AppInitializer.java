/*
 * Finds startup components named in a metadata Bundle and creates each one once, dependencies
 * first. discoverComponents keeps the keys whose string value equals a resource string, loads
 * those classes and keeps the ones that implement Component. initComponent builds each one with
 * its no-argument constructor, first creates the classes its dependencies() lists, and caches what
 * create(Context) returns for each class. A set of classes still being created is shared across
 * the walk to catch cycles, and getInstance hands out one shared instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tracing.TraceSupport;

import com.applovin.mediation.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer
{

	/**
	 * Volatile so that a thread passing the first null check in getInstance sees a fully built
	 * object.
	 */
	public static volatile AppInitializer instance;
	public static final Object             lock     = new Object();

	/**
	 * Only the application context is kept, so the shared instance does not hold on to a
	 * shorter-lived context that was passed in.
	 */
	@NonNull
	public final Context	               appContext;
	@NonNull
	public final HashSet	               discoveredClasses;
	/**
	 * Maps each class to its create() result; a class found here is never created again.
	 */
	@NonNull
	public final HashMap	               initializedComponents;

	public AppInitializer(@NonNull Context context)
	{
		this.appContext = context.getApplicationContext();
		this.discoveredClasses = new HashSet();
		this.initializedComponents = new HashMap();
	}

	@NonNull
	public static AppInitializer getInstance(@NonNull Context context)
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				if (instance == null)
					instance = new AppInitializer(context);
			}
		}
		return instance;
	}

	public final void discoverComponents(@Nullable Bundle metadata)
	{
		String startupName = this.appContext.getString(R.string.androidx_startup);
		if (metadata != null)
		{
			try
			{
				HashSet initializing = new HashSet();
				Iterator iterator = metadata.keySet().iterator();

				while (iterator.hasNext())
				{
					String key = (String) iterator.next();
					// getString returns null for missing or non-string values, so only keys whose
					// value is exactly the resource string are picked.
					if (startupName.equals(metadata.getString(key, null)))
					{
						// One unknown class name stops all discovery, including classes already
						// found, and surfaces as a StartupException.
						Class clazz = Class.forName(key);
						if (Component.class.isAssignableFrom(clazz))
							this.discoveredClasses.add(clazz);
					}
				}
				iterator = this.discoveredClasses.iterator();

				while (iterator.hasNext())
				{
					Class component = (Class) iterator.next();
					this.initComponent(component, initializing);
				}
			}
			catch (ClassNotFoundException e)
			{
				throw new StartupException(e);
			}
		}
	}

	@NonNull
	public final Object initComponent(@NonNull Class component, @NonNull HashSet initializing)
	{
		boolean tracingEnabled = TraceSupport.isTracingEnabled();
		Object result;
		try
		{
			if (tracingEnabled)
				Trace.beginSection(component.getSimpleName());
			// Example: A lists B and B lists A. A and B are both marked, then B asks for A while A
			// is still marked, so this throws. B's catch below wraps the error in a
			// StartupException.
			if (initializing.contains(component))
			{
				String fmt = String.format("Cannot initialize %s. Cycle detected.", component.getName());
				throw new IllegalStateException(fmt);
			}
			if (!this.initializedComponents.containsKey(component))
			{
				initializing.add(component);
				Object instance;
				try
				{
					instance = component.getDeclaredConstructor().newInstance();
					Component instanceComponent = (Component) instance;
					List dependencies = instanceComponent.dependencies();
					if (!dependencies.isEmpty())
					{
						Iterator iterator = dependencies.iterator();
						while (iterator.hasNext())
						{
							Class dependency = (Class) iterator.next();
							if (!this.initializedComponents.containsKey(dependency))
								this.initComponent(dependency, initializing);
						}
					}
					// Runs only after every listed dependency has been created and cached.
					result = instanceComponent.create(this.appContext);
					initializing.remove(component);
					this.initializedComponents.put(component, result);
				}
				catch (Throwable error)
				{
					throw new StartupException(error);
				}
			}
			else
				result = this.initializedComponents.get(component);
		}
		finally
		{
			// Sits in finally, so the section is closed even when creation throws.
			Trace.endSection();
		}
		return result;
	}
}
