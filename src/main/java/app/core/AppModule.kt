package app.core

import android.app.Application

/** The application module: holds the application, from which the context and preferences come. */
class AppModule(val application: Application)
