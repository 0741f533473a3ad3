package com.galmefen.user_core_manager;

import d.a.z.b_2;

public class ResultHolder extends b_2<String> {
}
