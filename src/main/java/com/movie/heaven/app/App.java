package com.movie.heaven.app;

import android.app.Application;

public class App extends Application {
}
