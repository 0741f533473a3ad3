package com.galmefen.history_manager;

import d.i.f.b;

public class HistoryManagerFileProvider extends b {
}
