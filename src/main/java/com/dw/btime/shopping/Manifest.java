package com.dw.btime.shopping;

public final class Manifest {
}
