package shdd.android.components.news;

import lib.support.work.WorkIntentService;

public class AdsIntentService extends WorkIntentService {
}
