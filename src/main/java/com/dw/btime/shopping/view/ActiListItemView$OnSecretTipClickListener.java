package com.dw.btime.shopping.view;
