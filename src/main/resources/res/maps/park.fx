1;
SnowEffect,50;
