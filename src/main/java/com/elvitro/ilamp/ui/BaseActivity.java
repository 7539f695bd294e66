package com.elvitro.ilamp.ui;

import com.trello.rxlifecycle.components.RxActivity;

public class BaseActivity extends RxActivity {
}
