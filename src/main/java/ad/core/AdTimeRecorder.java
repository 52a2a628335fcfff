package ad.core;
