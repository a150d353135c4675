/*
 * Inserts sample messages into the chat database, with the splash screen instance as context; any
 * exception is silently dropped.
 */
package app.core;

import app.messages.ChatDatabase;

import best.recover.deleted.messages.Activities.SplashScreen;

public final class BackgroundWarmupTask implements Runnable {
    @Override
    public final void run() {
        try {
            ChatDatabase.getInstance(SplashScreen.instance).dao.insertSampleMessages(SplashScreen.instance);
        } catch (Exception ignored) {
        }
    }
}
